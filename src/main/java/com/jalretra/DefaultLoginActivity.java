/*
 * Base login screen that tries an automatic login as soon as it is created: success opens the main
 * tab activity and finishes, or only finishes when the reLogin extra is true; failure leaves the
 * screen open.
 */
package com.jalretra;

import android.os.Bundle;

import com.jalretra.base.BaseActivity;
import com.jalretra.helper.LoginHelper;

public abstract class DefaultLoginActivity extends BaseActivity {
    static final String LOG_TAG = DefaultLoginActivity.class.getSimpleName();
    /**
     * Intent extra key read in onCreate; defaults to false when absent.
     */
    public static final String PARAM_KEY_IS_RE_LOGIN = "reLogin";
    protected boolean mReLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReLogin = getIntent().getBooleanExtra(PARAM_KEY_IS_RE_LOGIN, false);
        // 启动时自动登陆
        LoginHelper.autoLogin(this, new LoginHelper.AutoLoginCallback() {
            @Override
            public void onLoginResult(boolean success) {
                if (success) { // 自动登录成功
                    if (!mReLogin) { // 非被动登录
                        startActivityAndFinish( //跳转至主界面
                                DefaultApp.getInstance().getMainTabActivityClass());
                    } else {// 重新登录，结束当前界面
                        finish();
                    }
                }
            }
        });
    }
}
