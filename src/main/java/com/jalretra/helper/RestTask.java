/*
 * Runs one Retrofit Call on an AsyncTask worker thread, then on the main thread passes the result
 * to exactly one of the callback's success, fail or networkError methods.
 */
package com.jalretra.helper;

import android.os.AsyncTask;

import com.jalretra.util.JacksonUtil;
import com.jalretra.util.Log;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class RestTask<ServiceType, CallBackType> extends AsyncTask<Integer, Integer, Response<CallBackType>> {

    Call<CallBackType> call;

    RestHelper.CallBack<ServiceType,CallBackType> callBack;

    public RestTask(Call<CallBackType> call, RestHelper.CallBack<ServiceType,CallBackType> callBack) {
        this.call = call;
        this.callBack = callBack;
    }

    @Override
    protected Response<CallBackType> doInBackground(Integer... integers) {
        Response<CallBackType> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
           e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response<CallBackType> response) {
        if (response != null) {
            int code = response.code();
            Log.d(RestHelper.LOG_TAG,"http状态码:%d",code);
            // isSuccessful covers codes 200 to 299; a 404, for example, goes to fail with its
            // code.
            if (response.isSuccessful()) {
                // 请求处理,输出结果
                CallBackType data = response.body();
                Log.i(RestHelper.LOG_TAG,"请求成功:%s", JacksonUtil.encodeJson(data));
                callBack.success(data);
            } else {
                // error stays null if reading the error body throws, so fail can receive a null
                // message.
                String error = null;
                try {
                    error = response.errorBody().string();
                    Log.e(RestHelper.LOG_TAG,"请求失败:%s", error);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callBack.fail(code,error);
            }
        } else {
            Log.e(RestHelper.LOG_TAG,"网络异常");
            callBack.networkError();
        }
    }
}
