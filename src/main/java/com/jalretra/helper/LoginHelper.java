/*
 * Tracks login state in a singleton whose concrete subclass supplies the automatic login and
 * logout steps. The static helpers delegate to the registered instance and return false or do
 * nothing when none exists. loginSuccess saves the token and login id, doAutoLogin reuses the
 * saved pair, and doLogout clears it before calling onLogout. The jump methods open the login or
 * logo screen.
 */
package com.jalretra.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jalretra.DefaultApp;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseApp;
import com.jalretra.manger.TokenManager;
import com.jalretra.util.Log;

public abstract class LoginHelper {
    public static final String LOG_TAG = LoginHelper.class.getSimpleName();

    protected static LoginHelper instance;
    protected boolean mIsAutoLogin = false;
    protected boolean mIsLogin = false;
    /**
     * Handler() binds to the Looper of the thread that constructs it, so a subclass must be
     * created on a thread that has one, such as the main thread.
     */
    protected Handler mHandler = new Handler();

    public interface AutoLoginCallback {
        void onLoginResult(boolean success);
    }

    /**
     * Each new subclass instance replaces the static instance, so the static methods use the one
     * constructed last.
     */
    protected LoginHelper() {
        instance = this;
    }

    public void loginSuccess(String loginId, String token, Context context, boolean isAutoLogin) {
        Log.i(LOG_TAG, "登录成功");
        mIsAutoLogin = isAutoLogin;
        // Saving the pair lets a later doAutoLogin find it.
        PreferenceHelper.getInstance().setLastLogin(token, loginId);
        TokenManager.getInstance().setToken(token);
        mIsLogin = true;
    }

    public void doAutoLogin(Context context, AutoLoginCallback callback) {
        // An already logged-in state answers true at once, without reading preferences.
        if (mIsLogin) {
            callback.onLoginResult(true);
            return;
        }
        Log.d(LOG_TAG, "开始自动登录");
        String lastLoginId = PreferenceHelper.getInstance().getLastLoginId();
        String lastLoginToken = PreferenceHelper.getInstance().getToken();

        // Both saved values must be non-null, or the callback gets false synchronously; only the
        // token is passed on to onAutoLogin.
        if (lastLoginId != null && lastLoginToken != null) {
            onAutoLogin(context, lastLoginToken, callback);
        } else {
            callback.onLoginResult(false);
        }
    }

    /**
     * The subclass must invoke callback itself, because doAutoLogin returns without calling it on
     * this path.
     */
    protected abstract void onAutoLogin(Context context, String loginToken, AutoLoginCallback callback);

    public void doLogout(Context context) {
        // Does nothing unless logged in; onLogout runs only after the saved login and the
        // in-memory state are cleared.
        if (!mIsLogin) {
            return ;
        }
        Log.i(LOG_TAG, "注销");
        PreferenceHelper.getInstance().resetLastLogin();
        doResetLogin();
        onLogout();
    }

    protected abstract void onLogout();

    /**
     * Clears the token and both flags but leaves the saved login in PreferenceHelper, unlike
     * doLogout.
     */
    public void doResetLogin() {
        TokenManager.getInstance().setToken(null);
        mIsAutoLogin = false;
        mIsLogin = false;
    }

    public static boolean isAutoLogin() {
        if (instance == null) {
            return false;
        }
        return instance.mIsAutoLogin;
    }

    public static boolean isLogin() {
        if (instance == null) {
            return false;
        }
        return instance.mIsLogin;
    }

    public static void logout(Context context) {
        if (instance == null) {
            return ;
        }
        instance.doLogout(context);
    }

    public static void resetLogin() {
        if (instance == null) {
            return ;
        }
        instance.doResetLogin();
    }

    /**
     * With no instance, the callback is never invoked.
     */
    public static void autoLogin(Context context, AutoLoginCallback callback) {
        if (instance == null) {
            return ;
        }
        instance.doAutoLogin(context, callback);
    }

    public static void jumpLogin() {
        jumpLogin(DefaultApp.getInstance().getTopActivity());
    }

    /**
     * With an activity, the login screen starts with reLogin false and
     * DefaultApp.finishAllActivities follows. With a null activity, such as when DefaultApp has no
     * top activity, it starts from the application context with FLAG_ACTIVITY_NEW_TASK, which a
     * start from outside an activity needs, and with reLogin true.
     */
    public static void jumpLogin(BaseActivity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, DefaultApp.getInstance().getLoginActivityClass());
            intent.putExtra("reLogin", false);
            activity.startActivity(intent);
            DefaultApp.getInstance().finishAllActivities();
        } else {
            Context context = BaseApp.getInstance().getApplicationContext();
            Intent in = new Intent();
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setClass(context, DefaultApp.getInstance().getLoginActivityClass());
            in.putExtra("reLogin", true);
            BaseApp.getInstance().startActivity(in);
        }
    }

    public static void jumpReLogin() {
        jumpReLogin(DefaultApp.getInstance().getTopActivity());
    }

    /**
     * Same flow as jumpLogin, but the target is DefaultApp's logo activity class.
     */
    public static void jumpReLogin(BaseActivity activity) {
        if(activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, DefaultApp.getInstance().getLogoActivityClass());
            intent.putExtra("reLogin", false);
            activity.startActivity(intent);
            DefaultApp.getInstance().finishAllActivities();
        } else {
            Context context = BaseApp.getInstance().getApplicationContext();
            Intent in = new Intent();
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setClass(context, DefaultApp.getInstance().getLogoActivityClass());
            in.putExtra("reLogin", true);
            BaseApp.getInstance().startActivity(in);
        }
    }
}
