/*
 * Adds nothing to BaseFragment; its onStart only forwards to the superclass.
 */
package com.drabelor.android.fragments;

public class AnalyticsEnabledFragment extends BaseFragment {

	@Override
	public void onStart() {
		super.onStart();
	}
}
