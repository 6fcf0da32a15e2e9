package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics SDK, which cannot be had here: a kit for Fabric.with that reports
 * nothing, since there is no crash service to send to.
 */
public class Crashlytics extends Kit {
}
