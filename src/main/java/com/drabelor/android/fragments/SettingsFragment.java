/*
 * Shows the signed-in user's name, first email and first phone above a settings list, or a guest
 * label with blank contact fields for guests, and keeps the screen in portrait. The profile comes
 * from the login response held on DrabelorApp, and SettingsAdapter supplies the list rows.
 */
package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.adapters.SettingsAdapter;
import com.drabelor.android.model.User.GSUser;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

public class SettingsFragment extends AnalyticsEnabledFragment {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested here at creation and again whenever the page becomes visible,
		// because a pager may show this page again without recreating it.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.settings, container, false);

		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
		setTitle(actionBar, R.string.title_settings);
		hideRightIcon(actionBar);

		TextView name = (TextView) layout.findViewById(R.id.settings_name);
		TextView email = (TextView) layout.findViewById(R.id.settings_email);
		TextView phone = (TextView) layout.findViewById(R.id.settings_phone);

		// Guests get empty strings rather than "-", so their contact fields look blank instead of
		// reporting missing data.
		if (GSSharedPreferences.isGuest(getActivity())) {
			name.setText(String.format("%s", getActivity().getResources().getString(R.string.guest_user)));
			email.setText("");
			phone.setText("");
		}
		else {
			// With no user on the login response, all three text views keep the text the layout
			// gives them.
			if (DrabelorApp.loginResponse.user != null) {
				GSUser user = DrabelorApp.loginResponse.user;

				// For name "Ada" and surname "Lovelace" this shows "Ada Lovelace".
				name.setText(String.format("%s %s", user.name, user.surname));

				if (!user.emails.isEmpty())
					email.setText(user.emails.get(0));
				else
					email.setText("-");

				// Only the first phone is shown: a plus sign, the country code, the area code in
				// parentheses, then the number, each part passed through a GSHelpers null handler
				// first.
				if (!user.phones.isEmpty())
					phone.setText(String.format("+%s (%s) %s", GSHelpers.handleNullCountryCode(user.phones.get(0).countryCode), GSHelpers.handleNull(user.phones.get(0).areaCode), GSHelpers.handleNull(user.phones.get(0).number)));
				else
					phone.setText("-");
			}
		}


		ListView listView = (ListView) layout.findViewById(R.id.settings_list);
		SettingsAdapter adapter = new SettingsAdapter(getActivity());
		listView.setAdapter(adapter);

		LinearLayout root = (LinearLayout) layout.findViewById(R.id.settings_fragment_root);
		GSHelpers.setFontAllView(root);

		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getActivity is null while the fragment is detached, and a pager can set this hint before
		// attach.
		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
}
