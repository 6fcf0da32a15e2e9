/*
 * Lists the stores from the login response and narrows them as the user types in a search field,
 * keeping the screen in portrait. The search box is wired to the adapter's filter only when a
 * store list exists.
 */
package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.adapters.StoresListAdapter;
import com.drabelor.android.utility.GSHelpers;

public class StoresFragment extends AnalyticsEnabledFragment {

	Activity activity;
	ListView storesListView;

	@Override
	public void onCreate(Bundle savedState) {

		super.onCreate(savedState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for the adapter built below; it is captured when the view is created, not when
        // the fragment attaches.
        activity = getActivity();

        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
		setTitle(actionBar, R.string.title_gs_store);
		hideRightIcon(actionBar);

		View layout = inflater.inflate(R.layout.fragment_stores, container, false);

		storesListView = (ListView) layout.findViewById(R.id.fragment_stores_listview);
		// Empty header and footer views are added before setAdapter, so any item position this
		// list reports counts the header as position 0.
		storesListView.addFooterView(new View(getActivity()), null, true);
		storesListView.addHeaderView(new View(getActivity()), null, true);

		// Without a store list the list view gets no adapter and the search field gets no watcher,
		// so typing in it changes nothing.
		if (DrabelorApp.loginResponse.storeList != null) {

			final StoresListAdapter storesListAdapter = new StoresListAdapter(activity, DrabelorApp.loginResponse.storeList);
			storesListView.setAdapter(storesListAdapter);

			TextWatcher filterNameTextWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each change filters with the whole current text, not only the edited part,
					// so the filter always sees the complete query.
					storesListAdapter.getFilter().filter(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			};

			EditText filterStores = (EditText) layout.findViewById(R.id.fragment_stores_search);
			filterStores.addTextChangedListener(filterNameTextWatcher);
		}

		// The cast requires the root view of fragment_stores to be a ViewGroup.
		GSHelpers.setFontAllView((ViewGroup) layout);

		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
}
