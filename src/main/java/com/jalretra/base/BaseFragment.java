/*
 * Base fragment that works with BaseActivity's fragment stack: it takes its host as a BaseActivity
 * in onCreate, forwards REST calls to it and asks it whether it is the top fragment. The activity
 * drives onEnter, onLeave, onBack and onBackWithData. These callbacks and the lifecycle resume and
 * pause funnel into onVisibleResume and onVisiblePause, which acquire or release the optional wake
 * lock only for the visible fragment. onCreateAnimation flags a running transition so the activity
 * can refuse new pushes meanwhile.
 */
package com.jalretra.base;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.helper.RestHelper;
import com.jalretra.util.Log;

public abstract class BaseFragment  extends Fragment implements BaseFragmentImpl {
    private static final boolean DEBUG = BaseApp.getInstance().isDebugMode();

    /**
     * Host activity, assigned in onCreate and null before that, so getContext, isTop, keepWake and
     * callRest work only after creation.
     */
    protected BaseActivity mContext ;

    // 是否播放动画
    protected boolean mIsPlayAnimation = false;

    @Override
    public BaseActivity getContext() {
        return mContext ;
    }

    /**
     * Creates the full wake lock once. Calling this is what makes onVisibleResume and
     * onVisiblePause acquire and release it for this fragment.
     */
    protected void keepWake(){
        if(mWakeLock == null){
            // 保持屏幕常亮,防止进入休眠状态
            mWakeLock = ((PowerManager)getContext().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock( PowerManager.FULL_WAKE_LOCK , "My Lock");
        }
    }

    /** 判定当前的Fragment是否最顶层 */
    public boolean isTop(){
        // True when the host's mCurrentFragment is this very instance.
        return getContext().isTopFragment(this);
    }

    // -----------------------------------------------------------------------------
    // ---------------------------------------基础流程处理  -------------------------
    // -----------------------------------------------------------------------------
    // ----------------------------------------- 生命周期 常规处理 --------------------
    protected PowerManager.WakeLock mWakeLock = null ;

    // ------------------------------------------ common method ------------------------------
    private void logStatus(String status){
        if(DEBUG){
            String []parts = this.getClass().getName().split("\\.") ;
            Log.d("BaseFragment-lifecycle", "%s %s", parts[parts.length -1 ], status) ;
        }
    }

    /** 第一步 :加载Fragment,绑定到Activity上  */
    @Override
    public void onAttach(Context context) {
        logStatus("1.onAttach");
        super.onAttach(context);
    }

    /** 第二步 onCreate显示创建,自己不进行布局 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logStatus("2.onCreate");
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host extends BaseActivity.
        mContext = (BaseActivity)getActivity();
    }

    /** 第三步 onCreateView进行布局处理,将布局结果返回 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logStatus("3.onCreateView");
        // Layout is left to the subclass's createView; the base implementation is not called.
        return createView(inflater,container,savedInstanceState) ;
    }


    @Override
    public void onStart() {
        logStatus("4.onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        logStatus("5.onResume");
        super.onResume();
        // Hidden fragments lower in the stack also resume with the activity, so only the top one
        // reports becoming visible.
        if( isTop() ){
            onVisibleResume();
        }
    }

    @Override
    public void onPause() {
        logStatus("6.onPause");
        super.onPause();
        if( isTop() ){
            onVisiblePause();
        }
    }

    @Override
    public void onStop() {
        logStatus("7.onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        logStatus("8.onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logStatus("9.onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        logStatus("10.onDetach");
        super.onDetach();
    }

    // -----------------------------------------------------------------------------
    // ---------------------------------------跳转处理类( fragment 活动处理) --------
    // -----------------------------------------------------------------------------
    @Override
    public void onEnter(FragmentParam param){
        logStatus("onEnter");
    };

    /** 离开当前Fragment时调用 */
    @Override
    public void onLeave(){
        logStatus("onLeave");
        // Leaving counts as becoming invisible, releasing a held wake lock.
        onVisiblePause();
    };


    @Override
    public void onBack() {
        logStatus("onBack");
        // popTopFragmentWithData makes this fragment current before calling, so the check passes
        // on that path.
        if(isTop()){
            onVisibleResume();
        }
    }

    /** 提供另一个方式来处理相应事件 */
    @Override
    public void onBackWithData(FragmentParam param){
        logStatus("onBackWithData");
        // The base version ignores param and only restores the visible state.
        if(isTop()){
            onVisibleResume();
        }
    }

    // ---------------------------------------- Restful 接口访问统一封装 -----------------------------------
    public <ServiceType , CallBackType> void
    callRest(Class<ServiceType> serviceInf, RestHelper.CallBack<ServiceType, CallBackType> callDeletage ){
        getContext().callRestful(serviceInf, callDeletage);
    }

    // ----------------------------------------- Fragment的核心方法,子类需要覆写 -------------------------------
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) ;

    // ------------------------------------------   横竖屏切换提醒 ----------------------------------------
    public void onOrientationChange(boolean isPortrait){
    }

    // -----------------------------------------   onVisiblePause / onVisibleResume  ---------------------
    @Override
    public void onVisibleResume() {
        logStatus("onVisibleResume");
        if(mWakeLock != null) {
            // Reached from onResume, onBack and onBackWithData whenever this fragment is on top.
            mWakeLock.acquire();
        }
    }

    @Override
    public void onVisiblePause() {
        logStatus("onVisiblePause");
        // isHeld guards release, so a pause without a prior acquire does nothing.
        if(mWakeLock != null && mWakeLock.isHeld()){
            mWakeLock.release();
        }
    }

    // ------------------------------------  动画相关处理 -------------------------------------------------
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // nextAnim is the resource set through setCustomAnimations; zero, as for the first pushed
        // fragment, means no animation and no flag change.
        if( nextAnim != 0 ){
            Animation animation = AnimationUtils.loadAnimation(getActivity(),nextAnim);
            if(animation != null){
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Raised while the transition runs; BaseActivity.gotoFragment rejects
                        // pushes until onAnimationEnd clears it.
                        mIsPlayAnimation = true ;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsPlayAnimation = false ;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            return animation ;
        }
        return null;
    }

    public boolean isPlayingAnimation() {
        return mIsPlayAnimation ;
    }

    // ------------------------------------- 针对Activity的退返回特殊处理 ------------------------------
    // 返回True 是已经进行了处理 ,没有处理,需要继续进行后续操作
    @Override
    public boolean processBackPressed() {
        // Returning false lets BaseActivity.onBackPressed continue with its own handling.
        return false;
    }
}
