/*
 * Holds one Retrofit instance and runs requests built from it: a CallBack turns the generated
 * service into a Call, and RestTask executes that Call off the main thread and reports the outcome
 * to the same CallBack. init must be called first.
 */
package com.jalretra.helper;

import android.content.Context;

import com.jalretra.util.Log;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RestHelper {

    static final String LOG_TAG = "RestHelper";

    private static RestHelper instance;

    private Retrofit mRtf;

    /**
     * Logs an error and returns null when init has not run yet.
     */
    public static RestHelper getInstance(){
        if(instance == null){
            Log.e(LOG_TAG,"需要先调用RestHelper.initApp 进行初始化!");
        }
        return instance;
    }

    /**
     * Only the first Retrofit is kept; later calls are ignored.
     */
    public static void init(Retrofit retrofit){
        if(instance == null){
           instance = new RestHelper(retrofit);
        }
    }

    private RestHelper(Retrofit retrofit){
        this.mRtf = retrofit;
    }

    public <ServiceType> ServiceType createService(Class<ServiceType> serviceClass){
        return mRtf.create(serviceClass);
    }

    public <ServiceType,CallBackType> Call<CallBackType> createCall(Class<ServiceType> serviceClass, CallBack<ServiceType,CallBackType> callBack){
        ServiceType service = this.createService(serviceClass);
        return callBack.createCall(service);
    }

    public <ServiceType,CallBackType> void call(Class<ServiceType> serviceClass, CallBack<ServiceType,CallBackType> callBack){
        this.call(serviceClass,callBack,null);
    }

    public <ServiceType,CallBackType> void call(Class<ServiceType> serviceClass, CallBack<ServiceType,CallBackType> callBack,Context ctx){
        Call<CallBackType> call = this.createCall(serviceClass,callBack);
        // A callback that returns null cancels the request, and none of success, fail or
        // networkError is invoked.
        if(call == null){
            return;
        }
        RestTask<ServiceType,CallBackType> task = new RestTask(call,callBack);
        task.execute();
    }

    /**
     * createCall runs on the calling thread; the other three methods run from onPostExecute, which
     * is on the main thread.
     */
    public interface CallBack<ServiceType,CallBackType> {
        Call<CallBackType> createCall(ServiceType service);
        void success(CallBackType data);
        void fail(int code, String error);
        void networkError();
    }

}
