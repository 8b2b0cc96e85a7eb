/*
 * Splash screen that fades in the logo, runs a subclass-supplied update check and, when no update
 * is needed, an automatic login, then routes to the welcome guide, the login screen or the main
 * tab. The fade and the login run independently and record completion in mAnimationDone and
 * mAutoLoginResponsed. When the animation ends, startCheckLoop polls every second until both are
 * set, and onDestroy removes any pending poll from mHandler.
 */
package com.jalretra;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jalretra.base.BaseActivity;
import com.jalretra.helper.LoginHelper;
import com.jalretra.helper.WelcomeHelper;
import com.jalretra.util.NetworkUtil;
import com.jalretra.util.ResourceUtil;
import com.jalretra.util.ToastUtil;

public abstract   class DefaultLogoActivity extends BaseActivity implements Animation.AnimationListener {
    protected ImageView mLogoImage;
    protected  boolean mAutoLoginResult = false;
    /**
     * Completion flags that startCheckLoop waits on before routing.
     */
    protected boolean mAutoLoginResponsed = false;
    protected boolean mAnimationDone = false;
    Handler mHandler = new Handler();

    abstract protected  int onGetContentViewId();
    abstract protected  int onGetLogoImageViewId();
    abstract protected void onCallUpdateCheck(OnUpdateCheckCallback callback);
    //欢迎界面的更新检测回调
    public interface OnUpdateCheckCallback {
        void onUpdateCheckResponse(boolean needToUpdate);
    }

    // 是否需要在Logo界面后显示欢迎界面
    abstract protected  boolean onShouldShowWelcomeGuide();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(onGetContentViewId());
        mLogoImage = (ImageView)findViewById(onGetLogoImageViewId());
        startAnimation();
        onCallUpdateCheck(new OnUpdateCheckCallback() {
            @Override
            public void onUpdateCheckResponse(boolean needToUpdate) {
                if (!needToUpdate) { //不更新，自动登录
                    startAutoLogin();
                }
            }
        });
    }

    void startAutoLogin() {
        // Without a network a hint is shown and login is marked as answered, so the loop can still
        // route, with mAutoLoginResult left false.
        if (!NetworkUtil.isNetworkConnected(this)) { //没有网络
            ToastUtil.toastMsg(ResourceUtil.getString(R.string.default_hint_need_network));
            mAutoLoginResponsed = true;
            return;
        }
        // 启动时自动登陆
        LoginHelper.autoLogin(this, new LoginHelper.AutoLoginCallback() {
            @Override
            public void onLoginResult(boolean success) {
                mAutoLoginResult = success;
                mAutoLoginResponsed = true;
            }
        });
    }

    void startAnimation() {
        // Fades from 10% to full opacity over 1500 ms; onAnimationEnd then starts the check loop.
        AlphaAnimation anima = new AlphaAnimation(0.1f, 1.0f);
        anima.setDuration(1500);// 设置动画显示时间

        anima.setAnimationListener(this);
        mLogoImage.setAnimation(anima);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mAnimationDone = true;
        startCheckLoop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onDestroy() {
        // Drops queued check-loop runnables so none fires after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void  startCheckLoop() {
        // Re-posts itself every 1000 ms until both the fade and the login answer are done.
        if (!mAnimationDone || !mAutoLoginResponsed) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCheckLoop();
                }
            }, 1000);
            return;
        }
        // && binds tighter than ||, so login or main is chosen when the subclass disables the
        // guide, or when the guide is not needed and the app is not in debug mode. With the guide
        // enabled in debug mode, the welcome guide always shows.
        if (!onShouldShowWelcomeGuide() || !WelcomeHelper.needToShowWelcome()
                && !DefaultApp.getInstance().isDebugMode()) { // 不用显示欢迎界面、欢迎界面更新
            // 欢迎界面没有更新，不需要显示欢迎，进行自动登录、或手动登录
            if (!LoginHelper.isLogin()) {
                // Not logged in goes to the login screen, otherwise straight to the main tab.
                startActivityAndFinish(
                        DefaultApp.getInstance().getLoginActivityClass());
            } else {
                startActivityAndFinish(
                        DefaultApp.getInstance().getMainTabActivityClass());
            }

            return;
        }
// 需要显示欢迎界面，欢迎界面更新 ,需要显示欢迎界面
        startActivityAndFinish(
                DefaultApp.getInstance().getWelcomeGuideActivityClass());

    }
}
