/*
 * Unlike the SDK's button, a click signs in the fixed local account and calls onSuccess at once;
 * registerCallback ignores its CallbackManager, and read permissions are only logged.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalAccount;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook login button, which cannot be had here: a click signs in the local
 * test account and hands its token to the registered callback.
 */
public class LoginButton extends Button {

    private static final String TAG = "LoginButton";

    private List<String> readPermissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void signIn() {
        AccessToken accessToken = LocalAccount.signIn();
        Log.d(TAG, "signed in " + accessToken.getUserId() + " with " + readPermissions);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
