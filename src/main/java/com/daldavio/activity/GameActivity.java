/*
 * Hosts the Cocos2d-x game surface in a layout that also holds a splash view. It keeps the screen
 * awake while in the foreground and, when GameConfig.isGpsLimit is set, gets device location
 * through AMap. init builds a ResizeLayout with an edit box and the GL surface from onCreateView,
 * then adds it to the container; hideSplash later hides the splash on the UI thread. Every
 * constructor call overwrites a static instance, which getInstance returns. Each resume after the
 * first calls Native.StartGame and re-checks location tracking. Successful fixes are kept as
 * strings in mLastLatitude and mLastLongitude.
 */
package com.daldavio.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalretra.base.BaseActivity;
import com.jalretra.helper.PermissionHelper;
import com.jalretra.util.Log;
import com.daldavio.App;
import com.daldavio.GameConfig;
import com.daldavio.Native;
import com.daldavio.R;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.ResizeLayout;

public class GameActivity extends Cocos2dxActivity implements
		AMapLocationListener {
	
	
	public static String TAG = "GameActivity";
	/**
	 * Set true on every onResume and false in goBackApp, so it reflects whether the game screen
	 * was last shown or sent to the background.
	 */
	public boolean isInGame = true;
	/**
	 * Lets onResume skip Native.StartGame on the resume that follows creation, calling it only
	 * when the activity comes back later.
	 */
	public boolean firstStart = true;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
	 * the activity is in the foreground.
	 */
	protected PowerManager.WakeLock mWakeLock = null;
	/**
	 * Overwritten by each constructor call, so it points to the most recently created GameActivity
	 * and is null before any exists.
	 */
	private static GameActivity instance;
	private LinearLayout mContainer = null;
	private View mSplash = null;
	/**
	 * Built lazily on the first startLocation call; stopLocation checks for null, so stopping
	 * before any start does nothing.
	 */
	AMapLocationClient mLocationClient = null;
	/**
	 * Empty until the first fix with error code 0; failed fixes leave the previous values in
	 * place.
	 */
	public String mLastLatitude = "";
	public String mLastLongitude = "";

	public static GameActivity getInstance() {
		return instance;
	}

	public GameActivity() {
		instance = this;
	}

	/**
	 * Visibility has to change on the UI thread, so the change is posted there; mSplash is only
	 * assigned in init, so this relies on init having run.
	 */
	public void hideSplash() {
		// hide splash view
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSplash.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void init() {
		
		// Render splash and game container layout
		setContentView(R.layout.activity_game);

		// Get handles
		mContainer = (LinearLayout) findViewById(R.id.activity_game_container);
		mSplash = findViewById(R.id.activity_game_splash);

		// Create frame layout
		ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// mFrameLayout and mGLSurfaceView are inherited fields, so assigning them here supplies
		// the views the base activity works with.
		mFrameLayout = new ResizeLayout(this);
		mFrameLayout.setLayoutParams(matchParent);

		// Cocos2dxEditBox
		ViewGroup.LayoutParams matchWrap = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Kept in a local so the same edit box can be added to the layout and then handed to the
		// surface view below.
		Cocos2dxEditBox edittext = new Cocos2dxEditBox(this);
		edittext.setLayoutParams(matchWrap);
		mFrameLayout.addView(edittext);

		// Cocos2dxGLSurfaceView
		mGLSurfaceView = onCreateView();
		mFrameLayout.addView(mGLSurfaceView);

		// Set renderer and edit box of the surface view
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		mGLSurfaceView.setCocos2dxEditText(edittext);

		// Add framelayout as a layer of activity (over splash)
		this.mContainer.addView(mFrameLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PowerManager pm = (PowerManager) getContext().getSystemService(
				Context.POWER_SERVICE);
		// A wake lock is reference counted by default, so each acquire in onResume must be matched
		// by the release in onPause.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}

	/**
	 * Sends the whole task to the background without finishing this activity; the flag is reset to
	 * true on the next onResume.
	 */
	public void goBackApp() {
		Log.i(TAG, "goBackApp");
		isInGame = false;
		this.moveTaskToBack(true);
	}

	/**
	 * Static, so it can be called without an activity reference; it uses App's top activity as the
	 * launching context and does nothing if there is none.
	 */
	public static void goToGame() {
		Log.i(TAG, "goToGame");
		BaseActivity topActivity = App.getInstance().getTopActivity();
		if (topActivity == null) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(topActivity, GameActivity.class);
		topActivity.startActivity(intent); // Use the current top
											// activitiy to
											// start Game
	}

	public boolean isInGame() {
		return isInGame;
	}

	@Override
	protected void onResume() {
		super.onResume();

		isInGame = true;

		mWakeLock.acquire();
		// The first resume follows creation, so only later resumes restart the game through
		// Native.
		if (firstStart) {
			firstStart = false;
		} else {
			Native.StartGame();
		}
		
		// Re-checked on every resume, so a change to GameConfig.isGpsLimit takes effect the next
		// time the screen returns.
		refreshLocationStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		mWakeLock.release();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Location stops whenever the activity is hidden; refreshLocationStatus restarts it on the
		// next resume if the flag still asks for it.
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
		// Destroying the game screen also calls App's safeKillApp.
		App.getInstance().safeKillApp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	void refreshLocationStatus() {
		if (GameConfig.isGpsLimit) {
			startLocation();
		} else {
			stopLocation();
		}
	}
	
	/**
	 * Builds the client once, in battery-saving mode with setOnceLocationLatest, and registers
	 * this activity as listener; the isStarted check keeps repeated resumes from starting it
	 * twice.
	 */
	void startLocation()
	{
		Log.i(TAG, "startLocation");
		if (mLocationClient == null) {
			Log.i(TAG, "初始化定位客户端");
			AMapLocationClientOption mLocationOption;
			mLocationOption = new AMapLocationClientOption();

	        //设置定位模式为Battery_Saving，低功耗模式。
	        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

	        //获取一次定位结果：
	        mLocationOption.setOnceLocationLatest(true);
	        
	        mLocationClient = new AMapLocationClient(getApplicationContext());
	        mLocationClient.setLocationOption(mLocationOption);
	        mLocationClient.setLocationListener(this);
		}
		
		if (!mLocationClient.isStarted()) {
			Log.i(TAG, "开始定位");
			mLocationClient.startLocation();
		}
	}
	
	void stopLocation()
	{
		if (mLocationClient != null) {
			Log.i(TAG, "停止定位");
			mLocationClient.stopLocation();
		}
	}

	/**
	 * A null location is ignored. Error code 0 means success, and the coordinates are stored
	 * through string concatenation, so latitude 31.5 becomes "31.5". Any other code is logged and
	 * the last good values are kept.
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		
		if (loc != null) {
			if (loc.getErrorCode() == 0) {
				mLastLatitude = "" + loc.getLatitude();
				mLastLongitude = "" + loc.getLongitude();
			} else {
				Log.e(TAG,"location Error, ErrCode:"
						+ loc.getErrorCode() + ", errInfo:"
						+ loc.getErrorInfo());
				
			}
	        
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result so PermissionHelper can dispatch it to the listener registered with
        // the request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    private static final int REQUEST_PERMISSION_CODE_RECORD = 10000;
    /**
     * Both permissions must be granted for checkRecordPermission to return true.
     */
    private static final String[] MULTI_PERMISSIONS_RECORD = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Returns true only if both permissions are already granted. Otherwise it starts a request and
     * returns false at once; the listener does nothing, so the caller has to check again later.
     */
    public boolean checkRecordPermission() {
        if (!PermissionHelper.checkPermission(this, MULTI_PERMISSIONS_RECORD)) {
            PermissionHelper.requestPermissions(this,
                    REQUEST_PERMISSION_CODE_RECORD,
                    MULTI_PERMISSIONS_RECORD,
                    new PermissionHelper.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {

                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {

                        }
                    });
            return false;
        } else {
            return true;
        }
    }

	
	
}
