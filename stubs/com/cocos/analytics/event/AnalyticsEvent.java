/* Stand-in for the Cocos Analytics SDK's event base, written for this project: an event is a JSON object. */
package com.cocos.analytics.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsEvent {
    private final String mType;

    protected AnalyticsEvent(String type) {
        mType = type;
    }

    protected void fill(JSONObject json) throws JSONException {
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", mType);
            json.put("time", System.currentTimeMillis() / 1000);
            fill(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
