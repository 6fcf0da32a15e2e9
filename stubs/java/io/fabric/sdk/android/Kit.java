package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type, which cannot be had here: the base of what Fabric.with starts
 * (Crashlytics in this app).
 */
public abstract class Kit {
}
