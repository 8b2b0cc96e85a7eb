/*
 * Stores login state and app settings in the default SharedPreferences of the context from
 * BaseApp, behind a singleton created by init. Each setter opens its own Editor and commits
 * synchronously, so the value is written when the setter returns; setLastLogin and resetLastLogin
 * change two keys in one commit. When a key is absent, getters fall back to null for strings, 0
 * for numbers and false for booleans. The generic getString, setString, getBoolean, getInt and
 * setInt reach any key, including the named ones.
 */
package com.jalretra.helper;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.jalretra.base.BaseApp;

public class PreferenceHelper {

    /**
     * Null until init runs or a subclass is constructed; getInstance returns null before that.
     */
    protected static PreferenceHelper instance;

    public static void init(){
        if(instance == null){
            instance = new PreferenceHelper();
        }
    }

    public static PreferenceHelper getInstance(){
        return instance;
    }

    /**
     * Because the constructor assigns instance, constructing a subclass directly also replaces the
     * shared instance, not only init.
     */
    protected PreferenceHelper(){
        PreferenceHelper.instance = this;
        sp = PreferenceManager.getDefaultSharedPreferences(BaseApp.getInstance());
    }

    protected SharedPreferences sp;

    protected static final String KEY_TOKEN = "token";

    protected static final String KEY_LAST_LOGIN_ID = "last_login_id";

    protected static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";

    protected static final String KEY_WELCOME_VERSION = "welcome_version";

    protected static final String KEY_ACTION_GUIDE = "action_guide";

    protected static final String kEY_ACTION_GUIDE_UPDATE_TIME = "action_guide_update_time";

    protected static final String kEY_LAUNCH_ACTION = "launch_action";

    protected static final String KEY_LATEST_MESSAGE_TIME = "latest_message_time";

    public String getToken() {
        return sp.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        Editor editor = sp.edit();
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    public String getLastLoginId() {
        return sp.getString(KEY_LAST_LOGIN_ID, null);
    }

    public void setLastLoginId(String id) {
        Editor editor = sp.edit();
        editor.putString(KEY_LAST_LOGIN_ID, id);
        editor.commit();
    }

    public void setLastLoginPhone(String id) {
        Editor editor = sp.edit();
        editor.putString(KEY_LAST_LOGIN_PHONE, id);
        editor.commit();
    }

    public String getLastLoginPhone() {
        return sp.getString(KEY_LAST_LOGIN_PHONE, null);
    }


    /**
     * Writes the token and the id in one commit, so both change together.
     */
    public void setLastLogin(String token, String id) {
        Editor editor = sp.edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_LAST_LOGIN_ID, id);
        editor.commit();
    }


    /**
     * Clears the token and the id together; the last login phone is kept.
     */
    public void resetLastLogin() {
        Editor editor = sp.edit();
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_LAST_LOGIN_ID);
        editor.commit();
    }

    public int getWelcomeVersion() {
        return sp.getInt(KEY_WELCOME_VERSION, 0);
    }

    public void setWelcomeVersion(int version) {
        Editor editor = sp.edit();
        editor.putInt(KEY_WELCOME_VERSION, version);
        editor.commit();
    }


    public int getActionGuide() {
        return sp.getInt(KEY_ACTION_GUIDE, 0);
    }

    public void setActionGuide(int version) {
        Editor editor = sp.edit();
        editor.putInt(KEY_ACTION_GUIDE, version);
        editor.commit();
    }

    public long getActionGuideUpdateTime() {
        return sp.getLong(kEY_ACTION_GUIDE_UPDATE_TIME, 0);
    }

    public void setActionGuideUpdateTime(long time) {
        Editor editor = sp.edit();
        editor.putLong(kEY_ACTION_GUIDE_UPDATE_TIME, time);
        editor.commit();
    }


    public String getLaunchAction(){
        return sp.getString(kEY_LAUNCH_ACTION, null);
    }

    /**
     * Reads the value once and clears it only when one was stored; after setLaunchAction("x"), the
     * first call returns "x" and the next returns null.
     */
    public String getAndResetLaunchAction(){
        String action = this.getLaunchAction();
        if(action!=null){
            this.resetLaunchAction();
        }
        return action;
    }

    public void setLaunchAction(String action){
        Editor editor = sp.edit();
        editor.putString(kEY_LAUNCH_ACTION, action);
        editor.commit();
    }

    public void resetLaunchAction(){
        Editor editor = sp.edit();
        editor.remove(kEY_LAUNCH_ACTION);
        editor.commit();
    }

    /**
     * Keeps one value per user by suffixing the key: uid "42" gives latest_message_time_42, and a
     * null uid gives latest_message_time_null.
     */
    public void setLatestMessageTime(String uid, int time) {
        Editor editor = sp.edit();
        editor.putInt(KEY_LATEST_MESSAGE_TIME + "_" + uid, time);
        editor.commit();
    }

    public int getLatestMessageTime(String uid) {
        return sp.getInt(KEY_LATEST_MESSAGE_TIME + "_" + uid, 0);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void setString(String key,String value) {
        Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public boolean getBoolean(String key){
        return getBoolean(key,false);
    }

    /**
     * defaultVal is returned only when the key is absent.
     */
    public boolean getBoolean(String key,boolean defaultVal) {
        return sp.getBoolean(key, defaultVal);
    }

    public void setBoolean(String key,boolean value) {
        Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void setInt(String key,int value) {
        Editor editor = sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }

}
