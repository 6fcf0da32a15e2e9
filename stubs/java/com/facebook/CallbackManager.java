package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook callback manager, which cannot be had here: sign-in is local and
 * answers the callback at once, so no activity result ever carries a Facebook answer.
 */
public class CallbackManager {

    private CallbackManager() {
    }

    /**
     * Returns false: the result is never one of this stand-in's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
