package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, which cannot be had here: sign-in is local (see LocalAccount), so
 * there is nothing to set up.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
