/* Stand-in for the Cocos Analytics SDK's heartbeat event, written for this project. */
package com.cocos.analytics.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatEvent extends AnalyticsEvent {
    private final String mPackageName;

    public HeartbeatEvent(Context context) {
        super("heartbeat");
        mPackageName = context.getPackageName();
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("app", mPackageName);
    }
}
