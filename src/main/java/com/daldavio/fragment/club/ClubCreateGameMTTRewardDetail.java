/*
 * Opens a web view for an MTT reward description. The static load methods wrap a title and URL in
 * WebFragmentData and start this fragment. onEnter can instead accept a reward parameter and
 * derive the URL itself. beforeLoadUrl turns on JavaScript and exposes JsObject so the page can
 * call back into the app, and the title bar's left button pops this fragment.
 */
package com.daldavio.fragment.club;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalretra.DefaultWebFragment;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseFragmentActivity;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.base.param.JsonParam;
import com.jalretra.jsonParam.WebFragmentData;
import com.jalretra.util.AndroidUtil;
import com.daldavio.App;
import com.daldavio.param.ClubCreateGameSngRewardDetailParam;
import com.daldavio.restful.entity.Rsp_SngReward;

/**
 * Web page for MTT reward details. When the incoming parameter carries a reward, onEnter replaces it
 * with a title and a URL built from the reward and the club id.
 */
public class ClubCreateGameMTTRewardDetail extends DefaultWebFragment {

    Rsp_SngReward input_param;
    int input_total_reward;
    long input_club_id;

    /**
     * Page scripts reach these methods under the name androidObj; call passes the phone number to
     * AndroidUtil.callPhoneWithConfirm with this fragment's context.
     */
    public class JsObject {
        @JavascriptInterface
        public void call(String phone) {
            AndroidUtil.callPhoneWithConfirm(getContext(), phone);
        }

        @JavascriptInterface
        public void deleteMessage(String mid) {
        }
    }

    /**
     * 加载url
     */
    public static void load(String url, BaseActivity activity) {
        load(null, url, activity);
    }

    /**
     * 加载url
     */
    public static void load(String title, String url, BaseActivity activity) {
        WebFragmentData param = new WebFragmentData();
        param.setTitle(title);
        param.setUrl(url);
        ClubCreateGameMTTRewardDetail.load(param, activity);
    }

    /**
     * 加载url
     */
    public static void load(WebFragmentData webData, BaseActivity activity) {
        BaseFragmentActivity.startFragment(ClubCreateGameMTTRewardDetail.class, activity, webData);
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        getTitleBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().popTopFragment();
            }
        });
        return view;
    }

    @Override
    public void onEnter(FragmentParam param) {
        // A parameter that yields no reward is passed to the base class unchanged, so plain
        // title-and-URL data from the load methods still loads.
        ClubCreateGameSngRewardDetailParam p = param.asJson(ClubCreateGameSngRewardDetailParam.class);
        if (p == null || p.getReward() == null) {
            super.onEnter(param);
            return;
        }
        input_param = p.getReward();
        input_total_reward = p.getTotalReward();
        input_club_id = p.getClubID();

        WebFragmentData webData = new WebFragmentData();

        webData.setTitle(input_param.getName());
        String url = App.getInstance().getRequestUrl() + "club/getMttRewardView";
        // A non-zero club id selects the club endpoint with both ids; for example, club 12 and
        // reward 5 give base + club/getMttRewardView?clubId=12&rewardId=5. Club id 0 switches to
        // game/getMttRewardInfo with only the reward id.
        if (input_club_id != 0) {
            url += "?clubId=" + input_club_id + "&rewardId=" + input_param.getRewardId();
        } else {
            url = App.getInstance().getRequestUrl() + "game/getMttRewardInfo";
            url += "?rewardId=" + input_param.getRewardId();
        }
        webData.setUrl(url);

        // The built title and URL reach the base class wrapped as a JsonParam.
        super.onEnter(new JsonParam(webData));
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void beforeLoadUrl(WebView webView) {
        // JavaScript must be enabled and the interface added before the page loads, or the page
        // cannot reach androidObj.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsObject(), "androidObj");
    }

}
