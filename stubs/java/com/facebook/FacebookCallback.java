package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback, which cannot be had here.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
