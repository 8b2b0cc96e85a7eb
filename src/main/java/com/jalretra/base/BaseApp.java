package com.jalretra.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.jalretra.Definition;

import java.util.ArrayList;
import java.util.List;

/**
 * Application基类
 * <p/>
 * Holds the app-wide settings given to initApp, keeps the list of live activities and the top
 * BaseActivity, and registers the foreground/background watcher.
 */
public abstract class BaseApp extends Application {

    /**
     * Set in the constructor, before any activity or fragment class is loaded.
     */
    protected static BaseApp instance;

    /**
     * The last BaseActivity created or resumed. Other activities (e.g. the game screen) never go
     * here, so it can always be cast to BaseActivity.
     */
    protected Activity mTopBaseActivity;

    private final List<Activity> mActivities = new ArrayList<>();
    private Definition.Orientation mOrientation = Definition.Orientation.PORTRAIT;
    private boolean mFullScreen;
    private String mVersion;
    private boolean mDebugMode;

    public BaseApp() {
        instance = this;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
                if (mTopBaseActivity == activity) {
                    mTopBaseActivity = null;
                }
            }
        });
        // A new watcher for every application object, so none is left on an earlier one.
        ForegroundCallbacks.sInstance = new ForegroundCallbacks();
        registerActivityLifecycleCallbacks(ForegroundCallbacks.sInstance);
    }

    private void setTop(Activity activity) {
        if (activity instanceof BaseActivity) {
            mTopBaseActivity = activity;
        }
    }

    protected void initApp(Definition.Orientation orientation, boolean fullScreen, String version, boolean debugMode) {
        mOrientation = orientation;
        mFullScreen = fullScreen;
        mVersion = version;
        mDebugMode = debugMode;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public Definition.Orientation getOrientation() {
        return mOrientation;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Finishes every live activity. They leave the list when they are destroyed.
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void safeKillApp() {
        finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    /**
     * Tells listeners when the app as a whole comes to the foreground or goes to the background.
     * A pause only counts as "background" if no activity is resumed shortly after it, so moving
     * between activities does not report anything.
     */
    public static class ForegroundCallbacks implements ActivityLifecycleCallbacks {

        public interface Listener {
            void onBecameForeground();

            void onBecameBackground();
        }

        private static final long CHECK_DELAY = 500;
        private static ForegroundCallbacks sInstance;

        private final List<Listener> mListeners = new ArrayList<>();
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mResumed = 0;
        private boolean mForeground = false;

        private final Runnable mCheckBackground = new Runnable() {
            @Override
            public void run() {
                if (mForeground && mResumed == 0) {
                    mForeground = false;
                    for (Listener listener : new ArrayList<>(mListeners)) {
                        listener.onBecameBackground();
                    }
                }
            }
        };

        /**
         * The watcher BaseApp registered in onCreate; null before that.
         */
        public static ForegroundCallbacks get() {
            return sInstance;
        }

        public void addListener(Listener listener) {
            mListeners.add(listener);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mResumed++;
            mHandler.removeCallbacks(mCheckBackground);
            if (!mForeground) {
                mForeground = true;
                for (Listener listener : new ArrayList<>(mListeners)) {
                    listener.onBecameForeground();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (mResumed > 0) {
                mResumed--;
            }
            mHandler.removeCallbacks(mCheckBackground);
            mHandler.postDelayed(mCheckBackground, CHECK_DELAY);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
