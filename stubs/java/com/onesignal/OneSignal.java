package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal SDK, which cannot be had here: there is no push service, so init only
 * logs the options it was given, and the device holds no tags.
 */
public final class OneSignal {

    private static final String TAG = "OneSignal";

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Answers at once with the tags this stand-in holds: none, so an empty object.
     */
    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(new JSONObject());
    }

    public static class Builder {

        private OSInFocusDisplayOption inFocusDisplayOption;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void init() {
            Log.d(TAG, "init inFocusDisplaying=" + inFocusDisplayOption
                    + " unsubscribeWhenNotificationsAreDisabled=" + unsubscribeWhenNotificationsAreDisabled);
        }
    }
}
