/*
 * Wraps an ORMLite SQLite helper as a process-wide singleton that hands out DAOs by entity class
 * and turns their checked SQLExceptions into logged results of null or zero. Every public data
 * method first gets a DAO through getDaoFromTemp, which caches one per class in daoMap, and then
 * delegates to it. Schema creation and upgrades go to the InitListener passed to init, which the
 * framework reaches through onCreate and onUpgrade. init must run before getInstance, which
 * otherwise returns null.
 */
package com.jalretra.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalretra.util.Log;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmHelper extends OrmLiteSqliteOpenHelper {

    private static final String LOG_TAG = "OrmHelper";

    /**
     * Holds the helper built by the first init call and stays null until then.
     */
    private static  OrmHelper instance;

    /**
     * DAO cache keyed by entity class; it can hold null for a class whose lookup failed.
     */
    private HashMap<Class, Dao> daoMap;

    private InitListener mInitListener;

    /**
     * Only the first call builds the helper; later calls keep the existing instance, even with
     * another dbName or dbVersion.
     */
    public static void init(Context mContext,InitListener mInitListener ,String  dbName,int dbVersion){
        if(instance==null) {
           instance = new OrmHelper(mContext,mInitListener,dbName,dbVersion);
        }
    }

    public static OrmHelper getInstance(){
        return instance;
    }

    public OrmHelper(Context mContext, InitListener mInitListener ,String  dbName,int dbVersion) {
        // A null cursor factory makes SQLite use its default cursors.
        super(mContext,dbName, null, dbVersion);
        daoMap = new HashMap<>();
        this.mInitListener = mInitListener;
    }

    /**
     * Returns null when no row has this id, when the DAO is missing, or when the query throws; all
     * three cases log the same message.
     */
    public <T,ID> T queryForId(Class<T> tClass,ID id){
        T data = null;
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            try {
                data = dao.queryForId(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(data == null) {
            Log.e(LOG_TAG, "can`t find entity for class %s by id %s", tClass.getSimpleName(),id);
        }
        return data;
    }

    /**
     * Returns the row count reported by the DAO, or 0 when the DAO is missing or the delete
     * throws, so 0 cannot tell a failure from an absent id.
     */
    public <T,ID> int deleteById(Class<T> tClass,ID id){
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            try {
                return dao.deleteById(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public <T,ID> void delete(Class<T> tClass,Collection<T> collection){
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            // run all deletes in one transaction
            try {
                // Binds one connection to the current thread so every delete in the loop runs on
                // it; the finally block releases it even when the rollback path rethrows.
                DatabaseConnection connection = dao.startThreadConnection();
                try {
                    // The unnamed savepoint opens the transaction that holds the loop's deletes;
                    // if the third of five deletes fails, rolling back to it restores the first
                    // two.
                    Savepoint saved = connection.setSavePoint(null);
                    try {
                        for(T data : collection){
                            dao.delete(data);
                        }
                    } catch (SQLException e) {
                        connection.rollback(saved);
                        // Rethrowing skips the commit; the outer catch prints the trace and the
                        // method returns normally.
                        throw e;
                    }
                    connection.commit(saved);
                } finally {
                    dao.endThreadConnection(connection);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no DAO can be obtained, so callers must check before building a query.
     */
    public <T,ID> QueryBuilder<T,ID> queryBuilder(Class<T> tClass){
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            return dao.queryBuilder();
        }
        return null;
    }

    /**
     * Matches rows whose columns equal every value in the map, with column names as keys; returns
     * null rather than an empty list when the DAO is missing or the query fails.
     */
    public <T,ID> List<T> queryForFieldValues(Class<T> tClass, Map<String,Object> map){
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            try {
                return dao.queryForFieldValues(map);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * res holds the DAO's reported row count; hasData tells a normal insert from a thrown or
     * missing-DAO case, which is logged and returns 0.
     */
    public <T,ID> int create(Class<T> tClass,T data){
        boolean hasData = false;
        int res= 0;
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            try {
                res = dao.create(data);
                hasData = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(!hasData) {
            Log.e(LOG_TAG, "can`t create entity for class %s", tClass.getSimpleName());
        }
        return res;
    }

    /**
     * Returns the DAO's status, which says whether the row was created or updated and how many
     * lines changed; returns null on failure.
     */
    public <T,ID> Dao.CreateOrUpdateStatus createOrUpdate(Class<T> tClass,T data){
        boolean hasData = false;
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        Dao.CreateOrUpdateStatus createOrUpdateStatus = null;
        if(dao!=null){
            try {
                createOrUpdateStatus = dao.createOrUpdate(data);
                hasData = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(!hasData) {
            Log.e(LOG_TAG, "can`t create entity for class %s", tClass.getSimpleName());
        }
        return createOrUpdateStatus;
    }

    /**
     * Uses the same thread-connection and savepoint pattern as the collection delete: one failing
     * element rolls back the writes already made, and the exception is printed.
     */
    public <T,ID> Dao.CreateOrUpdateStatus createOrUpdate(Class<T> tClass,Collection<T> collection){
        Dao<T,ID> dao = getDaoFromTemp(tClass);
        if(dao!=null){
            try {
                // run all writes in one transaction
                DatabaseConnection connection = dao.startThreadConnection();
                try {
                    Savepoint saved = connection.setSavePoint(null);
                    try {
                        for(T data : collection){
                            dao.createOrUpdate(data);
                        }
                    } catch (SQLException e) {
                        connection.rollback(saved);
                        throw e;
                    }
                    connection.commit(saved);
                } finally {
                    dao.endThreadConnection(connection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(LOG_TAG, "can`t create entity for class %s", tClass.getSimpleName());
        return null;
    }

    /**
     * Lazily fetches and caches the DAO for a class; a failed getDao stores null, and because a
     * cached null reads as a miss, the next call tries getDao again.
     */
    private <T,ID> Dao<T,ID> getDaoFromTemp(Class<T> tClass){
        Dao<T,ID> dao =  daoMap.get(tClass);
        if(dao == null){
            try {
                dao = (Dao<T, ID>) getDao(tClass);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            daoMap.put(tClass,dao);
        }
        if(dao == null){
            Log.e(LOG_TAG, "can`t find dao for class %s", tClass.getSimpleName());
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
         // Wrapping the error in RuntimeException lets a schema failure propagate out of this
         // override, which cannot throw the checked SQLException.
         try {
             mInitListener.onCreateDb(database,connectionSource);
         } catch (SQLException e) {
             e.printStackTrace();
             throw new RuntimeException(e);
         }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            mInitListener.onUpgradeDb( database,  connectionSource,  oldVersion,  newVersion);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Implemented by the app to create tables for a new database and to migrate between versions;
     * only onCreate and onUpgrade call it.
     */
    public  interface InitListener{
        void onCreateDb(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;
        void onUpgradeDb(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException;
    }

}
