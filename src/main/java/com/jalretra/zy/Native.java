/*
 * Each method is a one-line pass-through, so values are exactly what the delegates hold at call
 * time. The setters forward their flag without checking it.
 */
package com.jalretra.zy;

import com.jalretra.manger.TokenManager;
import com.daldavio.App;

/**
 * Static facade for the game side. Most values come from com.daldavio.Native, while the HTTP host
 * and token come from App and TokenManager.
 */
public class Native {
    public static String getLanguage() {
        return com.daldavio.Native.NativeGetSystemLanguage();
    }

    public static int getUserId() {
        // Integer.parseInt throws NumberFormatException if the delegate returns null or a
        // non-numeric string.
        return Integer.parseInt(com.daldavio.Native.NativeGetUserId());
    }

    public static int getClubId() {
        return com.daldavio.Native.NativeGetClubId();
    }

    public static String getTableId() {
        return com.daldavio.Native.NativeGetTableId();
    }

    public static String getGameId() {
        return com.daldavio.Native.NativeGetGameId();
    }

    public static String getGameInfoId() {
        return com.daldavio.Native.NativeGetGameInfoId();
    }

    public static int getTableMaxPlayerCount() {
        return com.daldavio.Native.NativeGetMaxPlayerCount();
    }

    public static int getTableGameType() {
        return com.daldavio.Native.NativeGetGameType();
    }

    public static int getTableGamePlayType() {
        return com.daldavio.Native.NativeGetGamePlayType();
    }

    public static String getHttpServerHost() {
        return App.getInstance().getRequestUrl();
    }

    public static String getHttpToken() {
        return TokenManager.getInstance().getToken();
    }

    public static String getServerHost() {
        return com.daldavio.Native.NativeGetIp();
    }

    public static int getServerPort() {
        return com.daldavio.Native.NativeGetPort();
    }

    public static void goBackApp() {
        com.daldavio.Native.NativeGoBackApp();
    }

    public static void finishLoading() {
        com.daldavio.Native.NativeFinishLoading();
    }

    /**
     * "Voice" maps to the microphone flag, and "audio" in the methods below maps to the sound
     * flag.
     */
    public static void setVoiceEnable(boolean enable) {
        com.daldavio.Native.NativeSetMicEnable(enable);
    }

    public static boolean getVoiceEnable() {
        return com.daldavio.Native.NativeGetMicEnable();
    }

    public static void setAudioEnable(boolean enable) {
        com.daldavio.Native.NativeSetSoundEnable(enable);
    }

    public static boolean getAudioEnable() {
        return com.daldavio.Native.NativeGetSoundEnable();
    }

    public static boolean getGpsLimit() {
        return com.daldavio.Native.NativeIsGPSLimit();
    }

    public static String getGpsLatitude() {
        return com.daldavio.Native.NativeGetLatitude();
    }

    public static String getGpsLongitude() {
        return com.daldavio.Native.NativeGetLongitude();
    }

}
