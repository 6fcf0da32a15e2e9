/*
 * IntentService that processes queued intents on a worker thread; its handler only reads the
 * extras.
 */
package com.drabelor.android.push;

import android.app.IntentService;
import android.content.Intent;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getExtras();
    }
}
