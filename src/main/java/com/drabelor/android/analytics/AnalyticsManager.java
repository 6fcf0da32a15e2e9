/*
 * Starts the Facebook, Crashlytics, Firebase and Google Analytics SDKs once per process and sends
 * Google Analytics screen views. getInstance builds the single instance on the first call and
 * ignores the context passed on later calls. Of the lifecycle hooks, only the two resume methods
 * send anything. A screen view is named by the activity's local class name or by the fragment's
 * tag.
 */
package com.drabelor.android.analytics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.drabelor.android.DrabelorApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

public class AnalyticsManager
{
	private static AnalyticsManager _instance;

	private FirebaseAnalytics firebaseAnalytics;
	// Google Analytics
	private Tracker mTracker;

	private AnalyticsManager(Context context)
	{
		init(context);
	}

	private void init(Context context)
	{
		// FbSDK Initialize
		FacebookSdk.sdkInitialize(context);
		AppEventsLogger.activateApp(context);

		// Crashlytics Initialize
		Fabric.with(context, new Crashlytics());

		// Firebase Initialize
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);

		// Google Analytics Initialize
		DrabelorApp application = (DrabelorApp) context;
		// The context must be the DrabelorApp application object, or the cast above throws. The
		// application supplies the shared tracker.
		mTracker = application.getDefaultTracker();

	}

	/**
	 * Synchronized so that two threads cannot both see null and build two instances.
	 */
	public static synchronized AnalyticsManager getInstance(Context context)
	{
		if (_instance == null)
		{
			_instance = new AnalyticsManager(context);
		}

		return _instance;
	}

	public void destroyAnalytics(Activity activity)
	{
	}

	public void create(Activity activity)
	{
	}

	public void start(Activity activity)
	{
	}

	public void stop(Activity activity)
	{
	}

	public void pause(Context context)
	{
	}

	public void resume(Activity activity)
	{
		mTracker.setScreenName(activity.getLocalClassName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void destroy(Context context)
	{
	}

	public void destroy(Fragment fragment)
	{
	}

	public void pause(Fragment fragment)
	{
	}

	public void resume(Fragment fragment)
	{
		mTracker.setScreenName(fragment.getTag());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void stop(Fragment fragment)
	{
	}

	public void start(Fragment fragment)
	{
	}

	public void create(Fragment fragment)
	{
	}
}
