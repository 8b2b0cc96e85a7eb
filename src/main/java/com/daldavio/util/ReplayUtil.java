/*
 * Asks the record service for replay data for one game sequence id and, on success, opens the
 * bundled web player, passing it the query string of the returned URL.
 */
package com.daldavio.util;

import com.jalretra.DefaultApp;
import com.jalretra.DefaultWebFragment;
import com.jalretra.base.BaseFragment;
import com.daldavio.Native;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_Replay;
import com.daldavio.restful.service.RecordService;

import retrofit2.Call;

public class ReplayUtil {

    public static void replay(BaseFragment fragment, String seqId) {
        Class<RecordService> recordServiceClass = RecordService.class;
        String url = DefaultApp.getInstance().getRequestUrl();
        // Cuts the last 11 characters, the length of "/AppServer/", whatever they are, so a base
        // URL ending in /AppServer/ becomes the part before it. A string shorter than that makes
        // substring throw.
        url = url.substring(0, url.length() - "/AppServer/".length());
        // Effectively final copy, so the anonymous callback can capture it.
        String finalUrl = url;
        fragment.callRest(recordServiceClass, new RestCallBack<RecordService, Rsp_Replay>() {
            @Override
            public void onSuccess(Rsp_Replay data) {
                if (data == null || data.getUrl() == null) {
                    return;
                }

                // Splits on a literal "?", escaped because split takes a regex. Only a URL with
                // exactly one "?" opens the player; any other result does nothing.
                String[] arr = data.getUrl().split("\\?");
                if (arr == null || arr.length != 2) {
                    return;
                }
                DefaultWebFragment.load("", "file:///android_asset/web-mobile/index.html?" + arr[1], fragment.getContext(), true);
            }

            @Override
            public Call<Rsp_Replay> createCall(RecordService recordService) {
                return recordService.getReplay(seqId, finalUrl, Native.NativeGetSystemLanguage());
            }
        });
    }
}
