/*
 * Holds one shared OkHttpClient behind a lazily created singleton and runs GET requests on it as
 * background tasks that report to an HttpCallback. Calling init before the first getInstance
 * installs a custom client; otherwise getInstance builds a default one, and later init calls only
 * log an error.
 */
package com.jalretra.helper;

import com.jalretra.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpHelper {
    final static String LOG_TAG = HttpHelper.class.getSimpleName();
    private OkHttpClient mHttpClient;
    private static HttpHelper instance;

    public interface HttpCallback {
        void success(String msg);

        void fail();
    }

    /**
     * Without init, the first call builds the default client and logs a warning.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            Log.w(LOG_TAG, "使用默认httpClient 初始化," +
                    "如需自定义则调用HttpHelper.initApp()进行初始化");
            instance = new HttpHelper(createDefaultClient());
        }
        return instance;
    }

    public static void init(OkHttpClient httpClient) {
        if (instance == null) {
            instance = new HttpHelper(httpClient);
        } else {
            Log.e(LOG_TAG, "无需再次初始化");
        }

    }

    private static OkHttpClient createDefaultClient() {
        // Connect, read and write timeouts are each 10 seconds.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private HttpHelper(OkHttpClient client) {
        mHttpClient = client;
    }

    /**
     * http get请求
     *
     * @param url      访问地址
     * @param callback 回调
     */
    public void httpGet(String url, HttpCallback callback) {
        // A new task is made for each request, because an AsyncTask instance can execute only
        // once.
        HttpTask task = new OkHttpTask(url, callback, mHttpClient);
        task.execute();
    }
}
