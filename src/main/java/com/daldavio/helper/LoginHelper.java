/*
 * Completes login for this app on top of the jalretra LoginHelper base. It stores the server's
 * user record in UserData, passes the user id and token to the base loginSuccess, and opens a
 * LeanCloud chat client under the same id. Token-based auto login makes a loginWithToken REST call
 * whose result feeds the same path, and logout clears UserData. init must run first, since
 * userLoginSuccess checks the shared instance and does nothing without it.
 */
package com.daldavio.helper;

import android.content.Context;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.jalretra.helper.RestHelper;
import com.jalretra.util.Log;
import com.daldavio.UserData;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.entity.Rsp_UserLogin;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class LoginHelper extends com.jalretra.helper.LoginHelper{

    public static void init() {
        if (instance != null) return;
        // the base class constructor registers the instance
        new LoginHelper();
    }

    private LoginHelper() {

    }

    public static void userLoginSuccess(Rsp_UserLogin userLogin, Context context) {
        userLoginSuccess(userLogin, context, false);
    }

    public static void userLoginSuccess(Rsp_UserLogin userLogin, Context context, boolean isAutoLogin) {
        // The overloads only unpack: a login response becomes its user plus token, and the
        // two-argument form sets isAutoLogin to false.
        userLoginSuccess(userLogin.getUser(), userLogin.getToken(), context, isAutoLogin);
    }

    public static void userLoginSuccess(Rsp_User user, String token, Context context, boolean isAutoLogin) {
        // Before init, nothing happens: UserData is not filled and no chat client is opened.
        if (instance == null) return;

        Log.i(LOG_TAG, "初始化登录数据 user:%s", user.getNickname());
        UserData.parse(user);
        // The numeric user id becomes a string by concatenation, so id 42 gives "42". The same
        // string is used below as the chat client id.
        instance.loginSuccess(user.getUserId()+"", token, context, isAutoLogin);

        LCChatKit.getInstance().open(user.getUserId()+"", new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                    // Chat login failures are only logged and do not undo the app login above.
                    if (e == null) {
                        Log.i(TAG, "leancloud login success !");
                    } else {
                        Log.e(TAG, "leancloud login error %s", e.toString());
                    }
            }
        });
    }

    private static final String TAG = LoginHelper.class.getSimpleName();
    @Override
    protected void onAutoLogin(final Context context, final String token, final AutoLoginCallback callBack) {
        RestCallBack<UserService, Rsp_UserLogin> callBackApi = new RestCallBack<UserService, Rsp_UserLogin>() {
            @Override
            public void onSuccess(Rsp_UserLogin rsp) {
                userLoginSuccess(rsp, context, true);
                // Set only on success, after userLoginSuccess has run. A failed call leaves the
                // flag unchanged.
                mIsAutoLogin = true;
            }

            @Override
            public Call<Rsp_UserLogin> createCall(UserService userService) {
                return userService.loginWithToken(token);
            }

            @Override
            public void onResponse(boolean success) {
                // The base handling runs first. The caller's callback then receives the outcome on
                // both success and failure.
                super.onResponse(success);
                callBack.onLoginResult(success);
            }
        };
        RestHelper.getInstance().call(UserService.class, callBackApi, context);
    }

    @Override
    protected void onLogout() {
        // Logging out resets UserData by parsing null.
        UserData.parse(null);
    }
}
