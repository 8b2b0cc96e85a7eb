/*
 * Base for a background GET: subclasses return the response text or null from doInBackground, and
 * onPostExecute, on the main thread, calls success with a non-null result or fail with null.
 */
package com.jalretra.helper;

import android.os.AsyncTask;

abstract class HttpTask extends AsyncTask<Integer, Integer, String> {
    HttpHelper.HttpCallback mCallBack;
    String mUrl;

    public HttpTask(String url, HttpHelper.HttpCallback callback) {
        this.mUrl = url;
        this.mCallBack = callback;
    }

    protected abstract String doInBackground(Integer... integers);

    @Override
    protected void onPostExecute(String s) {
        if (s!= null) {
            mCallBack.success(s);
        } else {
            mCallBack.fail();
        }
    }
}
