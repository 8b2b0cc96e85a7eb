/*
 * Adds app settings on top of the jalretra PreferenceHelper base. init creates the helper once and
 * getInstance returns it. The game voice, game sound, message sound and message vibration switches
 * use keys prefixed with the current user's number, so each account keeps its own values, and all
 * default to true. The last login phone zone and the guest account use fixed keys shared by every
 * account on the device.
 */
package com.daldavio.helper;

import android.content.SharedPreferences;

import com.daldavio.UserData;
import com.daldavio.ZoneDataProvider;

public class PreferenceHelper extends com.jalretra.helper.PreferenceHelper {

    public static void init() {
        if (instance != null) return;
        instance = new PreferenceHelper();
    }

    public static PreferenceHelper getInstance() {
        // Casts the shared base instance, so it returns null until init has run.
        return (PreferenceHelper)instance;
    }

    private PreferenceHelper(){
        super();
    }

    public static final String KEY_LAST_LOGIN_PHONE_ZONE = "last_login_phone_zone";

    public String getLastLoginPhoneZone() {
        // Falls back to ZoneDataProvider's default zone when no zone has been saved.
        return sp.getString(KEY_LAST_LOGIN_PHONE_ZONE, ZoneDataProvider.getDefaultZone());
    }

    public void setLastLoginPhoneZone(String zone) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_LAST_LOGIN_PHONE_ZONE, zone);
        // commit writes synchronously and blocks until the value is saved, unlike apply.
        editor.commit();
    }

    public static final String PREF_KEY_GAME_VOICE = "game_voice";
    public boolean getGameVoice() {
        // With a user number of 1001 the key becomes "1001_game_voice". The switch reads as on
        // when it was never set.
        return getBoolean(getPrefix() + PREF_KEY_GAME_VOICE, true);
    }
    public void setGameVoice(boolean value) {
        setBoolean(getPrefix() + PREF_KEY_GAME_VOICE, value);
    }

    public static final String PREF_KEY_GAME_SOUND = "game_sound";
    public boolean getGameSound() {
        return getBoolean(getPrefix() + PREF_KEY_GAME_SOUND, true);
    }
    public void setGameSound(boolean value) {
        setBoolean(getPrefix() + PREF_KEY_GAME_SOUND, value);
    }

    public static final String PREF_KEY_MESSAGE_SOUND = "message_sound";
    public boolean getMessageSound() {
        return getBoolean(getPrefix() + PREF_KEY_MESSAGE_SOUND, true);
    }
    public void setMessageSound(boolean value) {
        setBoolean(getPrefix() + PREF_KEY_MESSAGE_SOUND, value);
    }

    public static final String PREF_KEY_MESSAGE_VIBRATION = "message_vibration";
    public boolean getMessageVibration() {
        return getBoolean(getPrefix() + PREF_KEY_MESSAGE_VIBRATION, true);
    }
    public void setMessageVibration(boolean value){
        setBoolean(getPrefix() + PREF_KEY_MESSAGE_VIBRATION, value);
    }

    public static final String PREF_KEY_GUEST_ACCOUNT = "guest_account";
    public String getGuestAccount() {
        return getString(PREF_KEY_GUEST_ACCOUNT);
    }
    public void setGuestAccount(String account) {
        setString(PREF_KEY_GUEST_ACCOUNT, account);
    }

    public String getPrefix() {
        // Read on every call, so the prefix follows whichever user UserData holds at that moment.
        // A value saved under one user is not seen after switching to another.
        return UserData.getInstance().getNo() + "_";
    }
}
