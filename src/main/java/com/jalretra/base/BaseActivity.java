/*
 * Base activity that hosts a stack of BaseFragment screens in one container and also handles
 * window setup, slide transitions, a counted loading dialog and REST calls. Every pushFragment
 * overload wraps its argument in a FragmentParam and ends in gotoFragment. gotoFragment hides the
 * current fragment, adds a new instance under its class-string tag and records it on the back
 * stack. The pop methods unwind that stack and hand data to the fragment left on top.
 * mCurrentFragment is the shared pointer both paths update; the back key, orientation changes and
 * isTopFragment read it. A subclass must return a non-zero getFragmentContainerId before any push
 * does anything.
 */
package com.jalretra.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalretra.R;
import com.jalretra.base.param.FragmentJumpParam;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.base.param.IntParam;
import com.jalretra.base.param.JsonParam;
import com.jalretra.base.param.LongParam;
import com.jalretra.base.param.StringArrayParam;
import com.jalretra.base.param.StringParam;
import com.jalretra.helper.RestHelper;
import com.jalretra.util.Log;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultProcessDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

/**
 * Activity基类
 */
public abstract class BaseActivity  extends FragmentActivity {

    private final static String LOG_TAG = BaseActivity.class.getSimpleName() ;

    /**
     * Evaluated once, when the class is loaded, from BaseApp's debug mode; it gates the verbose
     * navigation and lifecycle logs below.
     */
    private static final boolean DEBUG = BaseApp.getInstance().isDebugMode();

    /**
     * Time in ms of the last back press at the root; onBackPressed compares against it to require
     * two presses within 800 ms before closing.
     */
    protected long mLastClickBackTime = 0 ;

    /** 指定窗口标题不显示 */
    protected void hideWindowTitle(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 设置全屏 */
    public void hideStatusBar() {
        hideOrShowStatusBar(true);
    }

    /** 取消全屏 */
    public void showStatusBar() {
        hideOrShowStatusBar(false) ;
    }

    /**
     * true sets FLAG_FULLSCREEN through the window attributes and adds FLAG_LAYOUT_NO_LIMITS so
     * content may extend under the status bar; false clears both flags the same two ways.
     */
    private void hideOrShowStatusBar(boolean hide){
        if (hide) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /** 允许系统进行横竖屏自动切换 */
    public void setOrientationChangeAble(){
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /** 设置强制进行横屏 */
    public void setOrientationLandscape(){
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // -----------------------------------------------------------------------------------------
    // ---------------------------------------- Intent 完成跳转类的处理 ---------------------------
    // -----------------------------------------------------------------------------------------
    protected Activity mContext ;

    /** 启动制定activity */
    public void startActivity(Class cls){
        // On the platform Activity, startActivity(Intent) ends in startActivityForResult(Intent,
        // int, Bundle), so the override below also plays the slide-in for this launch.
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        startActivity(intent);
    }

    /** 启动指定Activity ,并将当前的Activity 关闭 */
    public void startActivityAndFinish(Class cls) {
        // finish only marks the activity as finishing; the object and mContext stay usable, so the
        // launch that follows still works.
        finish();
        startActivity(cls);
    }

    /** 启动指定activity,并获取返回值 */
    public void startActivityForResult(Class cls ,int requestCode ){
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        startActivityForResult(intent, requestCode);
    }

    /** 启动指定fragment activity */
    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ,FragmentParam param) {
        // Each overload here forwards the fragment class, this activity and its parameter to
        // BaseFragmentActivity.startFragment; they differ only in the parameter type passed on.
        BaseFragmentActivity.startFragment(fragment, this , param ) ;
    }

    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ,Object param) {
        BaseFragmentActivity.startFragment(fragment, this , param ) ;
    }

    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ,long param) {
        BaseFragmentActivity.startFragment(fragment, this , param ) ;
    }

    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ,int param) {
        BaseFragmentActivity.startFragment(fragment, this , param ) ;
    }

    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ,String param) {
        BaseFragmentActivity.startFragment(fragment, this , param ) ;
    }

    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ,String ...params) {
        BaseFragmentActivity.startFragment(fragment, this , params ) ;
    }
    public <T extends BaseFragment> void startFragmentActivity(Class<T> fragment ) {
        BaseFragmentActivity.startFragment(fragment, this ) ;
    }

    /** 跳转Activity 时播放切换动画 */
    @SuppressLint("NewApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // overridePendingTransition must follow the launch call immediately, so every launch that
        // reaches this override slides the new screen in from the right.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.anim_jump_enter_right_to_left_enter, R.anim.anim_jump_enter_right_to_left_exit);
    }

    /** 返回前一个Activity */
    @SuppressLint("NewApi")
    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from doReturnBack and popTopFragmentWithData, plays the
        // reverse left-to-right slide.
        overridePendingTransition(R.anim.anim_jump_exit_left_to_right_enter, R.anim.anim_jump_exit_left_to_right_exit);
    }

    /** 关闭Activity,不播放切换动画 */
    public void finishWithoutAction(){
        // super.finish is called directly to bypass the override's slide, and anim_none is then
        // set for both the entering and exiting sides.
        super.finish();
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
    }

    /**
     * Text of the toast on the first back press at the root. If a subclass returns an empty
     * string, onBackPressed ignores back at the root, so back alone can never close that activity.
     */
    protected String getCloseWarning(){
        return getResources().getString(R.string.default_activity_close_warning);
    }

    // -----------------------------------------------------------------------------------------
    // ---------------------------------------- Fragment 跳转类的处理 -----------------------------
    // -----------------------------------------------------------------------------------------
    /** 当前加入的最上面的Fragment */
    protected BaseFragment mCurrentFragment ;

    /** 传入String的fragment */
    public void pushFragment(Class<?> targetFragment, String param) {
        // Wrapped in a StringParam and routed through the FragmentParam overload like every typed
        // form.
        pushFragment( targetFragment , new StringParam(param) );
    }

    /** 传入String数组的fragment */
    public void pushFragment(Class<?> targetFragment, String... param) {
        // Java picks varargs only when no fixed-arity overload fits, so a single String goes to
        // the StringParam form and two or more Strings land here as a StringArrayParam.
        pushFragment( targetFragment , new StringArrayParam(param) );
    }

    public void pushFragment(Class<?> targetFragment, int... param) {
    }

    /**
     * A null Integer falls back to the parameterless push; otherwise it is unboxed to the int
     * overload, so no IntParam is ever built from null.
     */
    public void pushFragment(Class<?> targetFragment, Integer param) {
        if(param != null){
            pushFragment( targetFragment , param.intValue() );
        } else {
            pushFragment(targetFragment) ;
        }
    }

    public void pushFragment(Class<?> targetFragment, int param) {
        pushFragment( targetFragment , new IntParam(param) );
    }

    public void pushFragment(Class<?> targetFragment, long... param) {
    }

    /**
     * Same null rule as the Integer form: a null Long pushes without data, any other value goes to
     * the long overload and a LongParam.
     */
    public void pushFragment(Class<?> targetFragment, Long param) {
        if(param != null){
            pushFragment( targetFragment , param.longValue() );
        } else {
            pushFragment(targetFragment) ;
        }
    }

    public void pushFragment(Class<?> targetFragment, long param) {
        pushFragment( targetFragment , new LongParam(param) );
    }

    /** 通过一个Object 对象来进行跳转 */
    public void pushFragment(Class<?> targetFragment, Object param) {
        // Any other object is wrapped in a JsonParam; a FragmentParam argument goes to its own
        // more specific overload instead.
        pushFragment( targetFragment , new JsonParam(param) );
    }

    /** 跳转到下一个Fragment,不携带参数 */
    public void pushFragment(Class<?> targetFragment) {
        pushFragmentWithoutParam(targetFragment) ;
    }

    /** 跳转到下一个Fragment,不携带参数 */
    public void pushFragmentWithoutParam(Class<?> targetFragment) {
        // Only the class is filled in; the data field is left as the new FragmentJumpParam holds
        // it.
        FragmentJumpParam frag = new FragmentJumpParam() ;
        frag.cls = targetFragment ;
        gotoFragment(frag);
    }

    /** 传入一个任意参数来进行跳转 */
    public void pushFragment(Class<?> targetFragment, FragmentParam param) {
        // All typed overloads converge here, packing class and wrapped argument into one
        // FragmentJumpParam for gotoFragment.
        FragmentJumpParam frag = new FragmentJumpParam() ;
        frag.cls = targetFragment ;
        frag.data = param ;
        gotoFragment(frag);
    }

    /** 获取该fragment 的tag */
    protected String getFragmentTag(FragmentJumpParam param) {
        return getFragmentTag(param.cls);
    }

    /** 获取该fragment 的tag */
    protected String getFragmentTag(Class<?> targetFragment) {
        // Class.toString gives "class " followed by the fully qualified name. That string is both
        // the transaction tag and the back-stack entry name, which is how popTopFragmentWithData
        // finds the previous fragment from an entry.
        return targetFragment.toString();
    }

    /** 执行Fragment跳转到下一个节点 */
    private void gotoFragment(FragmentJumpParam frag) {
        // mCurrentFragment正在播放动画中,就不要响应新的跳转了
        if(mCurrentFragment != null && mCurrentFragment.isPlayingAnimation()){
            // The jump is dropped, not queued, and the caller gets no signal; the flag is raised
            // by BaseFragment.onCreateAnimation's listener while a transition runs.
            Log.e(LOG_TAG,"当前fragment正在播放动画,请稍候");
            return ;
        }

        int containId = getFragmentContainerId() ;
        // Zero means the subclass kept the default getFragmentContainerId, so there is no
        // container to add into and the push is abandoned after logging.
        if( containId == 0 ){
            Log.e(LOG_TAG, "需要重写getFragmentContainerId返回fragment容器的id!");
            return ;
        }
        Class<?> targetFragment = frag.cls ;
        if(targetFragment == null){
            Log.e(LOG_TAG, "FragmentParam中的class不能为空!");
            return ;
        }


        try {
            String clsName = getFragmentTag(frag) ;

            FragmentManager fm = getSupportFragmentManager();
            if(DEBUG) Log.d(LOG_TAG, "跳转前,当前窗口有fragment [%d] 个 ", fm.getBackStackEntryCount());

            // A fresh instance from the no-arg constructor. Instantiation or access failures are
            // only printed below and leave the stack unchanged. A class that is not a BaseFragment
            // throws ClassCastException out of this method.
            BaseFragment newf = (BaseFragment)targetFragment.newInstance();
            FragmentTransaction transaction = fm.beginTransaction();
            // The first fragment, with an empty back stack, appears without animation. Later
            // pushes slide in from the right; the last two resources are the pop-enter and
            // pop-exit played when this entry is popped.
            if(fm.getBackStackEntryCount() != 0){
                transaction.setCustomAnimations(
                        R.anim.anim_jump_enter_right_to_left_enter,
                        R.anim.anim_jump_enter_right_to_left_exit,

                        R.anim.anim_jump_exit_left_to_right_enter,
                        R.anim.anim_jump_exit_left_to_right_exit
                );
            }

            // The outgoing fragment is told it is leaving, which pauses its visible state, and is
            // hidden rather than removed, so its view and state remain for a later pop.
            if(mCurrentFragment != null && mCurrentFragment != newf){
                mCurrentFragment.onLeave();
                transaction.hide(mCurrentFragment) ;
            }

            // onEnter runs before the transaction commits and before the new fragment's onCreate,
            // so its mContext is still null and it has no views yet.
            newf.onEnter(frag.data) ;
            if(!newf.isAdded()){
                if(DEBUG) Log.d(LOG_TAG, "%s 添加到窗口中.", clsName);
                transaction.add(containId, newf, clsName);
            } else{
                if(DEBUG) Log.d(LOG_TAG, "%s 已被添加,将重新显示出来.", clsName);
                transaction.show(newf);
            }

            // Updated now, although the commit runs later, so isTopFragment already reports the
            // new fragment when its onResume checks isTop.
            mCurrentFragment = newf;
            // Each push adds exactly one back-stack entry named by the tag; the pop lookup depends
            // on entry name and fragment tag being the same string.
            transaction.addToBackStack(clsName);

            // Allowing state loss lets a push made after onSaveInstanceState go through instead of
            // throwing, at the cost that the transaction may not be restored.
            transaction.commitAllowingStateLoss() ;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /** 将当前窗口关闭掉 */
    public void popTopFragment(){
        // With no data, the revealed fragment gets onBack rather than onBackWithData.
        popTopFragmentWithData(null);
    }

    /** 将当前窗口关闭掉,并给当前Fragment传递一个返回值 */
    public void popTopFragment(Object param){
        popTopFragmentWithData(new JsonParam(param)) ;
    }

    /** 另一个入参形式 */
    public void popTopFragment(int paramValue) {
        popTopFragmentWithData(new IntParam(paramValue)) ;
    }

    /** 另一个入参形式 */
    public void popTopFragment(String paramValue) {
        popTopFragmentWithData(new StringParam(paramValue)) ;
    }

    /** 将一个带数据的参数传递给当前的Fragment */
    public void popTopFragmentWithData(FragmentParam param){
        FragmentManager fm = getSupportFragmentManager();
        // Popping the last entry would empty the container, so the activity finishes instead and
        // no back callback fires.
        if (fm.getBackStackEntryCount() == 1) {
            finish();
            return ;
        }

        // Popped synchronously so the entry count and top entry read next already reflect the pop.
        fm.popBackStackImmediate();

        boolean needCallBack = false ;
        int cnt = fm.getBackStackEntryCount() ;
        if (cnt > 0) {
            // Example: a stack of [A, B, C] pops to [A, B]; cnt is 2, entry 1 carries B's tag, and
            // B becomes mCurrentFragment.
            Fragment prevFrag = fm.findFragmentByTag(fm.getBackStackEntryAt(cnt - 1).getName());
            if (prevFrag != null && prevFrag instanceof BaseFragment) {
                mCurrentFragment = (BaseFragment)prevFrag;
            }
            needCallBack = true ;
        }

        // param picks the callback: null goes to onBack, anything else to onBackWithData.
        if(needCallBack && mCurrentFragment != null){
            if( param != null ){
                mCurrentFragment.onBackWithData(param);
            } else {
                mCurrentFragment.onBack();
            }

        }
    }

    /** 将整个流程返回到根Fragment,最后将指定参数传递过去 */
    public void popToRoot(FragmentParam param){
        // Example with five entries: the loop pops down to two, then popTopFragmentWithData pops
        // once more and hands param to the root. With two entries it goes straight to that final
        // pop. With one entry it finishes the activity instead.
        FragmentManager fm = getSupportFragmentManager();
        for (; ; ) {
            if (fm.getBackStackEntryCount() > 2) {
                fm.popBackStackImmediate();
                continue;
            }
            popTopFragmentWithData(param);
            return;
        }
    }

    /** 判定当前Fragment是否最顶层 */
    public boolean isTopFragment(BaseFragment frag) {
        // Identity comparison with mCurrentFragment, which gotoFragment and the pop methods point
        // at the last pushed or revealed fragment.
        return mCurrentFragment == frag ;
    }

    @Override
    public void onBackPressed() {
        // The activity's own hook is asked first, then the top fragment's; only when both return
        // false does the stack or close handling run.
        boolean preCheck = processBackPressed() ;

        // 正常处理
        if (!preCheck && (mCurrentFragment == null || !mCurrentFragment.processBackPressed())) {

            // 在栈中已经没有别的Fragment了,且当前是任务栈的根Activity
            if(getSupportFragmentManager().getBackStackEntryCount() <= 1 && isTaskRoot() ){
                String warn = getCloseWarning() ;
                // With an empty warning, back at the root does nothing at all.
                if(TextUtils.isEmpty(warn)){
                    return ;
                }
                long curClickTime = System.currentTimeMillis() ;
                // A press more than 800 ms after the previous one only shows the warning. Example:
                // presses at 1000 and 1500 ms close on the second press; presses at 1000 and 2000
                // ms toast twice. The very first press always toasts, since the stored time starts
                // at 0.
                if( curClickTime - mLastClickBackTime > 800 ){
                    ToastUtil.toastMsg(warn);
                } else {
                    // 真正关闭
                    doReturnBack();
                }
                // Stored after every root press, whether it toasted or closed.
                mLastClickBackTime = curClickTime ;
            } else{
                // Either more fragments remain or another activity lies below in the task, so back
                // pops or finishes without confirmation.
                doReturnBack();
            }

        }
    }

    /**
     * One entry or fewer finishes the activity; otherwise the top fragment is popped with no data.
     */
    protected void doReturnBack() {
        int count = getSupportFragmentManager().getBackStackEntryCount() ;
        if(count <= 1){
            finish();
        } else{
            popTopFragment();
        }
    }

    // -----------------------------------------------------------------------------------------
    // ---------------------------------------- 其他设置项 ---------------------------------------
    // -----------------------------------------------------------------------------------------
    private void logStatus(String status){
        if(DEBUG){
            // Only the simple class name, the last dot-separated part of the full name, is logged.
            String []parts = this.getClass().getName().split("\\.") ;
            Log.d("BaseActivity-lifecycle", "%s %s", parts[parts.length -1 ], status) ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logStatus("1.onCreate");

        // Passing null means FragmentActivity restores no saved fragments, so after recreation the
        // stack starts empty and mCurrentFragment is null.
        super.onCreate(null);
        this.mContext = this ;

        // Runs after super.onCreate but before a subclass sets its layout, which
        // requestWindowFeature requires.
        hideWindowTitle();

        BaseApp app =   BaseApp.getInstance() ;
        // 全屏 和 大于5.0
        if( app.isFullScreen() ){
            hideStatusBar();
        } else {
            // Below API 21 the status bar keeps its default. From Lollipop, translucency is
            // cleared and the window draws the bar in the notification_bar color;
            // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for that.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.notification_bar));
            }
        }

        // 设置横竖屏
        switch (app.getOrientation()){
            case LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break ;
            case PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break ;
            // Any other orientation setting leaves the manifest or system choice in force.
            default:
                break ;
        }
    }


    /** 这个需要在AndroidManifest中进行配置声明 android:configChanges="orientation|keyboardHidden|screenSize" */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Values other than portrait and landscape, such as ORIENTATION_UNDEFINED, are ignored.
        switch(newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(LOG_TAG, "竖屏");
                changeOrientation(true);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(LOG_TAG, "横屏");
                changeOrientation(false);
                break;
        }
    }

    /**
     * Only the top fragment is told; hidden fragments lower in the stack are not.
     */
    protected void changeOrientation(boolean isPortrait) {
        if (mCurrentFragment != null) {
            mCurrentFragment.onOrientationChange(isPortrait);
        }
    }



    @Override
    public void onAttachFragment(Fragment fragment) {
        logStatus("2.onAttachFragment");
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onStart() {
        logStatus("3.onStart");
        super.onStart();

    }

    @Override
    protected void onResume() {
        logStatus("4.onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        logStatus("5.onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        logStatus("6.onStop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        logStatus("7.onRestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        logStatus("8.onDestroy");
        super.onDestroy();
        // A dialog still showing at destroy is dismissed so it does not outlive the activity's
        // window.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss() ;
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logStatus("9.onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logStatus("10.onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    // ------------------------------------ http请求异步操作类 -------------------------------------
    // 多线程访问
    static final String KEY_WHAT = "what" ;
    static final String KEY_MESSAGE =  "message" ;

    KProgressHUD mKProgressDialog ;



    DefaultProcessDialog mProgressDialog ;
    /**
     * Count of showProgress requests not yet matched by hideProgress; the dialog closes only when
     * it returns to zero.
     */
    AtomicInteger mProgressCounter = new AtomicInteger(0) ;
    /**
     * Created during field initialisation on the thread that constructs the activity. Shows and
     * hides from any thread are therefore applied on that thread's looper.
     */
    Handler mProgressDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData() ;
            // what 0 shows with the bundled message, 1 hides; other values are ignored.
            switch (bundle.getInt(KEY_WHAT)) {
                // 显示正在加载的提示
                case 0:
                    String mesg = bundle.getString(KEY_MESSAGE);
                    doShowProgress(mesg);
                    break ;

                // 关闭提示
                case 1:
                    doHideProgress();
                    break ;
            }
        }
    } ;

    public void showProgress(){
        showProgress(getString(R.string.default_network_loading));
    }


    public void showProgress(String mesg){
        Bundle bundle = new Bundle() ;
        bundle.putInt(KEY_WHAT, 0);
        bundle.putString(KEY_MESSAGE,mesg);
        Message msg = new Message();
        msg.setData(bundle);
        // Shows and hides travel the same queue, so they are applied in the order they were sent.
        mProgressDialogHandler.sendMessage(msg) ;
    }



    /**
     * Every show raises the counter even when the dialog is already up, so three overlapping
     * requests need three hides. The message is replaced by the newest one each time.
     */
    private void doShowProgress(String mesg) {
        if(mProgressDialog == null){
            mProgressDialog = new DefaultProcessDialog(this);
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.setMessage(mesg);
        if(!mProgressDialog.isShowing()){
            if(!isFinishing()){
                // Skipped while the activity is finishing, but the counter below still increases.
                mProgressDialog.showDelay(1000);
            }
        }
        int size = mProgressCounter.incrementAndGet();
        Log.d(LOG_TAG,"显示loading,当前等待数 :%d", size);
    }

    public void hideProgress(){
        Bundle bundle = new Bundle() ;
        bundle.putInt(KEY_WHAT, 1);
        Message message = new Message() ;
        message.setData(bundle);
        mProgressDialogHandler.sendMessage(message) ;
    }

    private void doHideProgress() {
        // Extra hides clamp at zero instead of going negative. Example: the count is 0, a stray
        // hide gives -1 and is reset to 0, so a later show followed by one hide still dismisses.
        int counter = mProgressCounter.decrementAndGet() ;
        if(counter < 0){
            mProgressCounter.set(0);
            counter = 0 ;
        }
        Log.d(LOG_TAG,"关闭loading,当前等待数 :%d", counter);
        if(mProgressDialog != null){
            // Only the hide that brings the count to zero dismisses, and not while the activity is
            // finishing.
            if(counter == 0 &&  mProgressDialog.isShowing()){
                if(!isFinishing()){
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    // ----------------------------------- 针对Activity的退返回特殊处理 -----------------------------
    // 返回True 是已经进行了处理 ,没有处理,需要继续进行后续操作
    protected boolean processBackPressed() {
        // The default does not consume back; an override that returns true stops all further back
        // handling.
        return false ;
    }

    /** 需要实现的返回id,返回0 ,代表不走寻找fragment的选项 */
    protected  int getFragmentContainerId(){
        // Zero blocks every push in gotoFragment; a subclass that hosts fragments must return its
        // container view id.
        return  0 ;
    }

    // ---------------------------------------- Restful 接口访问封装处理 ---------------------------
    public <ServiceType , CallBackType > void callRestful( Class<ServiceType> serviceInf
            , final RestHelper.CallBack<ServiceType,CallBackType> callDelegate ){
        // One show per call; the wrapper below calls hideProgress before each of success, fail and
        // network error, keeping the counter balanced for this request.
        showProgress();

        // createCall is passed through unchanged; each outcome first queues hideProgress and then
        // runs the caller's callback.
        RestHelper.CallBack<ServiceType, CallBackType> callBack = new RestHelper.CallBack<ServiceType, CallBackType>() {
            @Override
            public Call<CallBackType> createCall(ServiceType inf) {
                return callDelegate.createCall(inf);
            }

            @Override
            public void success(CallBackType data) {
                BaseActivity.this.hideProgress();
                callDelegate.success(data);
            }

            @Override
            public void fail(int result, String msg) {
                BaseActivity.this.hideProgress();
                callDelegate.fail(result ,msg);
            }

            @Override
            public void networkError() {
                BaseActivity.this.hideProgress();
                callDelegate.networkError();
            }
        } ;
        RestHelper.getInstance().call(serviceInf, callBack, this) ;
    }

    // -----------------------------------   键盘相应时间点击其他页面隐藏操作 ----------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acted on only when a tap ends; the event is still dispatched normally afterwards, so the
        // touched view receives it too.
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if(isShouldHideInput(v, ev)) {
                closeKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev) ;
    }

    /** 当输入框获得焦点的时候,点击其他区域隐藏当前焦点并关闭键盘 */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts; no focus or any other focused view leaves the keyboard
        // alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates of the field, matching the window-relative event coordinates seen
            // here. Example: a field at (100, 200) sized 300x50 spans x 100 to 400 and y 200 to
            // 250. A tap at (50, 220) is outside and returns true. Bounds are strict, so a tap
            // exactly on an edge also counts as outside.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /** 点击了其他区域,关闭键盘 */
    protected void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the soft keyboard unconditionally; focus stays on the field.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
