package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the Facebook SDK stand-in, which cannot be had here: the one local test account that
 * LoginButton signs in and whose profile GraphRequest answers from.
 */
public final class LocalAccount {

    public static final String ID = "1000001";
    public static final String FIRST_NAME = "Deniz";
    public static final String LAST_NAME = "Yılmaz";
    public static final String EMAIL = "deniz@club.test";

    private LocalAccount() {
    }

    /**
     * Signs the account in: its token becomes the current one.
     */
    public static AccessToken signIn() {
        AccessToken accessToken = new AccessToken(ID);
        AccessToken.setCurrentAccessToken(accessToken);
        return accessToken;
    }

    static JSONObject profile() {
        JSONObject profile = new JSONObject();
        try {
            profile.put("id", ID);
            profile.put("first_name", FIRST_NAME);
            profile.put("last_name", LAST_NAME);
            profile.put("email", EMAIL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return profile;
    }
}
