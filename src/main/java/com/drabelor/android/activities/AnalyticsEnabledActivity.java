/*
 * Passes each lifecycle event to the AnalyticsManager singleton after the superclass handles it.
 * On every pause it also starts the background save of the shared caches through
 * DrabelorApp.saveStates, so any subclass persists state whenever it leaves the foreground.
 */
package com.drabelor.android.activities;

import android.os.Bundle;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.analytics.AnalyticsManager;

public class AnalyticsEnabledActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance(this).create(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance(this).start(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance(this).stop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance(this).destroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance(this).pause(this);
        DrabelorApp.saveStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).resume(this);
    }
}
