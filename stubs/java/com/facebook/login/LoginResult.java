package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook login result, which cannot be had here: the token of a local sign-in.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
