package com.jalretra.manger;

/**
 * Holds the login token in memory for request headers. LoginHelper sets it on login and clears it
 * (null) on logout; the persisted copy lives in PreferenceHelper.
 */
public class TokenManager {

    private static TokenManager instance;

    private volatile String mToken;

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    private TokenManager() {
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
