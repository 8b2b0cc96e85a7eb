/*
 * Exposes app state through static methods: session settings from GameConfig, the user id from
 * UserData, sound and mic flags from PreferenceHelper, and location, splash and navigation through
 * the GameActivity instance. StartGame goes the other way, evaluating a script call inside the
 * engine.
 */
package com.daldavio;

import com.jalretra.util.Log;
import com.daldavio.activity.GameActivity;
import com.daldavio.helper.PreferenceHelper;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Native {

    public static final String TAG = Native.class.getSimpleName();

    public static final String LANG_ZH_CN = "zh_CN";
    public static final String LANG_ZH_TW = "zh_TW";
    public static final String LANG_EN_US = "en_US";

    public static void StartGame() {
        final GameActivity runnerActivity = GameActivity.getInstance();
        // evalString is posted to the GL thread so the script runs on the thread that drives the
        // Cocos2d-x engine.
        runnerActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.pokerNativeCallback.startGame()");
            }
        });
    }

    /**
     * Builds language_country from the app's locale and maps it to three codes: exactly zh_CN
     * stays zh_CN, any other Chinese locale such as zh_HK becomes zh_TW, and every other language
     * becomes en_US.
     */
    public static String NativeGetSystemLanguage() {
        Locale locale = App.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String langCountry = language + "_" + country;
        Log.i(TAG, "system language %s", langCountry);

        if (langCountry.equals(LANG_ZH_CN)) {
            return LANG_ZH_CN;
        } else if (language.equals("zh")) {
            return LANG_ZH_TW;
        } else {
            return LANG_EN_US;
        }
    }

    /**
     * Each isLanguage check re-reads the locale and logs it again through NativeGetSystemLanguage.
     */
    public static boolean isLanguageZhCN() {
        return NativeGetSystemLanguage().equals(LANG_ZH_CN);
    }

    public static boolean isLanguageZhTW() {
        return NativeGetSystemLanguage().equals(LANG_ZH_TW);
    }

    public static boolean isLanguageEn() {
        return NativeGetSystemLanguage().equals(LANG_EN_US);
    }

    public static String NativeGetUserId() {
        // Concatenation turns the long id into a string; the seeded id 0 gives "0".
        return UserData.getInstance().getUserId() + "";
    }

    public static int NativeGetClubId() {
        // Narrows the long clubId to int, so ids above Integer.MAX_VALUE wrap to other values.
        return (int) GameConfig.clubId;
    }

    public static String NativeGetTableId() {
        return GameConfig.tableId;
    }

    public static String NativeGetGameId() {
        return GameConfig.gameId;
    }

    public static String NativeGetGameInfoId() {
        return GameConfig.gameInfoId;
    }

    public static int NativeGetGameType() {
        return GameConfig.type;
    }

    public static int NativeGetGamePlayType() {
        return GameConfig.playType;
    }

    public static int NativeGetMaxPlayerCount() {
        return GameConfig.maxPlayerCount;
    }

    public static boolean NativeGetSoundEnable() {
        return PreferenceHelper.getInstance().getGameSound();
    }

    public static boolean NativeGetMicEnable() {
        return PreferenceHelper.getInstance().getGameVoice();
    }

    public static void NativeSetSoundEnable(boolean isOpen){
        PreferenceHelper.getInstance().setGameSound(isOpen);
    }

    public static void NativeSetMicEnable(boolean isOpen){
        PreferenceHelper.getInstance().setGameVoice(isOpen);
    }

    public static boolean NativeIsGPSLimit() {
        return GameConfig.isGpsLimit;
    }

    public static String NativeGetLatitude() {
        // Returns the coordinates GameActivity last stored; nothing here refreshes them.
        return GameActivity.getInstance().mLastLatitude;
    }

    public static String NativeGetLongitude() {
        return GameActivity.getInstance().mLastLongitude;
    }

    public static String NativeGetIp() {
        return GameConfig.ip;
    }

    public static int NativeGetPort() {
        return GameConfig.port;
    }

    public static void NativeGoBackApp() {
        GameActivity.getInstance().goBackApp();
    }

    public static void NativeFinishLoading() {
        GameActivity.getInstance().hideSplash();
    }
}
