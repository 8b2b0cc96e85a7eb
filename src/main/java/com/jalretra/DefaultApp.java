/*
 * Base Application that subclasses configure through the abstract onGet hooks, which onCreate
 * calls once to fill in the activity classes, app version, debug flag and database settings.
 * onCreate then installs a default uncaught-exception handler, runs initApp, builds the shared
 * OkHttp client and Retrofit instance in initRestful, and initialises OrmHelper with this app as
 * its listener. Every request through that client gets deviceType, token and version headers from
 * an interceptor. The progress and callRestful helpers default to the top activity tracked by the
 * base class and do nothing when there is none.
 */
package com.jalretra;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseApp;
import com.jalretra.helper.HttpHelper;
import com.jalretra.helper.OrmHelper;
import com.jalretra.helper.RestHelper;
import com.jalretra.manger.TokenManager;
import com.jalretra.util.Log;
import com.jalretra.util.ResourceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public abstract class DefaultApp extends BaseApp implements OrmHelper.InitListener {
    private static final  String TAG = DefaultApp.class.getSimpleName();
    /**
     * Null until onCreate fills them from the abstract hooks.
     */
    protected Class<? extends DefaultLogoActivity> mLogoActivityClass;
    protected Class<? extends DefaultLoginActivity> mLoginActivityClass;
    protected Class<? extends DefaultTabActivity> mMainTabActivityClass;
    protected Class<? extends BaseActivity> mWelcomeGuideActivityClass;
    protected String mRequestUrl;

    //-------------------------------------下面是各应用都有定制的一些数据----------------------
    // 获取该App的Logo界面的class

    abstract protected Class<? extends DefaultLogoActivity> onGetLogoActivityClass();
    // 获取该App的登录界面的class
    abstract protected Class<? extends DefaultLoginActivity> onGetLoginActivityClass();
    // 获取该App的用户建数据库的名字
    abstract protected  String onGetDbName();
    // 获取该App的用户建数据库的版本
    abstract protected  int onGetDbVersion();
    // 获取该App的主Tab类
    abstract protected Class<? extends DefaultTabActivity> onGetMainTabActivityClass();
    // 获取该App是否为Debug模式
    abstract protected boolean onGetDebugMode();
    // 获取主的欢迎指导界面
    abstract protected Class<? extends BaseActivity> onGetWelcomeGuideActivityClass();
    // 获取 app版本
    abstract protected String onGetAppVersion();



    //----------------------------------------------------------------------------------------
    @Override
    public void onCreate() {
        super.onCreate();
        // 未捕获异常交由收集类进行处理
        Thread.setDefaultUncaughtExceptionHandler(new DefaultUnCaughtExceptionHandler());
        // Cached here so the getters return these classes without calling the hooks again.
        mLogoActivityClass = onGetLogoActivityClass();
        mLoginActivityClass = onGetLoginActivityClass();
        mMainTabActivityClass = onGetMainTabActivityClass();
        mWelcomeGuideActivityClass = onGetWelcomeGuideActivityClass();
        initApp(Definition.Orientation.PORTRAIT,false,onGetAppVersion(),onGetDebugMode());
        // initRestful runs after initApp and reads isDebugMode() to choose the base URL.
        initRestful();
        OrmHelper.init(this, this, onGetDbName(), onGetDbVersion());

    }

    void initRestful () {
        // Runs on each request and reads the token and version at call time, so a token set after
        // startup is sent on later requests.
        Interceptor addTokenHeadInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                HttpUrl httpUrl = request.url();
                String token = TokenManager.getInstance().getToken();
                String version  = getInstance().getVersion();
                // Only whether a token exists is logged, never its value.
                Log.d(TAG, "token %s", token == null ? "null" : "***");
                Log.d(TAG, "version %s", version);
                Log.d(TAG, "request %s", httpUrl.toString());
                Request.Builder addHead = request.newBuilder();
                // addHeader appends deviceType; token and version use header, which replaces any
                // existing value, and each is skipped when null.
                addHead.addHeader("deviceType", "android");
                if (token != null) {
                    addHead.header("token", token);
                }
                if (version != null) {
                    addHead.header("version", version);
                }

                request = addHead.build();
                
                return chain.proceed(request);
            }
        };
        // 10 second connect, read and write timeouts apply to every call through this client.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .addInterceptor(addTokenHeadInterceptor);

        OkHttpClient httpClient = httpBuilder.build();
        // The same client backs HttpHelper and Retrofit, so both get the header interceptor and
        // timeouts.
        HttpHelper.init(httpClient);
        Retrofit.Builder builder = new Retrofit.Builder();
        // Debug mode picks config_rest_path_debug, otherwise config_rest_path; Retrofit rejects a
        // base URL whose path does not end in '/'.
        mRequestUrl = ResourceUtil.getString(this, (isDebugMode() ? R.string.config_rest_path_debug : R.string.config_rest_path));
        JacksonConverterFactory factory = JacksonConverterFactory.create(onCreateRestfulJacksonObjectMapper());
        Retrofit retrofit =
                builder.baseUrl(mRequestUrl).
                        addConverterFactory(factory).
                        client(httpClient).
                        build();
        RestHelper.init(retrofit);
    }

    /**
     * Override to customise JSON mapping for REST calls; the default is a plain ObjectMapper.
     */
    public  ObjectMapper onCreateRestfulJacksonObjectMapper () {
        return  new ObjectMapper();
    }


    public static DefaultApp getInstance() {
        // The cast fails with ClassCastException if the running application is not a DefaultApp.
        return  (DefaultApp)instance;
    }

    public Class<? extends DefaultLogoActivity> getLogoActivityClass(){
        return mLogoActivityClass;
    }

    public Class<? extends DefaultLoginActivity> getLoginActivityClass() {
        return mLoginActivityClass;
    }

    public Class<? extends  DefaultTabActivity> getMainTabActivityClass() {
        return mMainTabActivityClass;
    }
    public Class<? extends  BaseActivity> getWelcomeGuideActivityClass() {
        return  mWelcomeGuideActivityClass;
    }
    
    public String getRequestUrl() {
    	return mRequestUrl;
    }
    public void showProgress(BaseActivity activity) {
        // Falls back to a fixed default message.
        showProgress("\u8bf7\u7a0d\u5019", activity) ;
    }

    public void showProgress (String msg) {
        showProgress(msg, getTopActivity());
    }

    public void showProgress () {
        showProgress(getTopActivity());
    }

    public void showProgress(String msg, BaseActivity activity) {
        // A null activity is ignored, so calls made while no activity is on top do nothing.
        if (null != activity) {
            activity.showProgress(msg);
        }
    }

    public void hideProgress() {
        hideProgress(getTopActivity()) ;
    }

    public void hideProgress(BaseActivity activity) {
        if (null != activity) {
            activity.hideProgress();
        }
    }

    public <ServiceType , CallBackType > void callRestful(Class<ServiceType> cls, RestHelper.CallBack<ServiceType, CallBackType> callBack) {
        callRestful(cls, callBack, getTopActivity());
    }

    public <ServiceType , CallBackType > void callRestful(Class<ServiceType> cls, RestHelper.CallBack<ServiceType, CallBackType> callBack, BaseActivity activity) {
        // The call goes through the activity; with no activity nothing is sent and the callback is
        // not invoked.
        if (null != activity) {
            activity.callRestful(cls, callBack);
        }
    }

    public BaseActivity getTopActivity() {
        return (BaseActivity) mTopBaseActivity;
    }

}
