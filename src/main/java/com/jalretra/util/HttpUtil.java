/*
 * Performs a blocking GET with OkHttp and returns the body as text, or null on a non-2xx response
 * or any exception, which is only printed.
 */
package com.jalretra.util;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    public static String okHttpGet(OkHttpClient client, String url){
        Call call = client.newCall(new Request.Builder().url(url).build());
        String result = null;
        try {
            // execute() blocks the calling thread until the response arrives.
            Response response = call.execute();
            if(response == null || !response.isSuccessful()){
                if(response != null) response.close();
                result = null;
            }else{
                result = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
