/*
 * Performs the GET of mUrl through HttpUtil.okHttpGet on the background thread, using the client
 * that HttpHelper passes in; the result feeds HttpTask.onPostExecute.
 */
package com.jalretra.helper;

import com.jalretra.util.HttpUtil;

import okhttp3.OkHttpClient;

class OkHttpTask extends HttpTask {
    OkHttpClient mClient;

    public OkHttpTask(String url, HttpHelper.HttpCallback callback, OkHttpClient client) {
        super(url, callback);
        this.mClient = client;
    }

    @Override
    protected String doInBackground(Integer... integers) {
        return HttpUtil.okHttpGet(mClient, mUrl);
    }
}
