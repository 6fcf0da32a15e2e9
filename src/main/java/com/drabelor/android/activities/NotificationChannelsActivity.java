/*
 * Lists every push channel from the shared login response with a flag saying whether the user
 * subscribes to it, and hands the rows to NotificationChannelListAdapter for display.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.adapters.NotificationChannelListAdapter;
import com.drabelor.android.model.NotificationChannelListItem;
import com.drabelor.android.model.PushChannel;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelsActivity extends AnalyticsEnabledActivity {

	Activity activity;
	ListView notificationChannelsListView;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_channels);
		setToolbar(getResources().getString(R.string.customize_notifications));
		
		activity = this;
		// The progress dialog uses the app dialog theme and cannot be dismissed by the user.
		progress = new ProgressDialog(activity, R.style.Theme_GSDialog);
		progress.setMessage(activity.getString(R.string.loading_default));
		progress.setCancelable(false);

		notificationChannelsListView = (ListView) findViewById(R.id.activity_notification_channels_listview);

		List<NotificationChannelListItem> notificationChannelListItems = new ArrayList<NotificationChannelListItem>();

		// DrabelorApp.loginResponse and its pushChannels must be set before this screen opens. A
		// row is subscribed when subscribedChannels contains its channel id; if subscribedChannels
		// is null no rows are added and the list is empty.
		for (PushChannel pushChannel : DrabelorApp.loginResponse.pushChannels)
		{
			if (DrabelorApp.subscribedChannels != null)
			{
				boolean isSubscribed = DrabelorApp.subscribedChannels.contains(pushChannel.getChannel());
				notificationChannelListItems.add(new NotificationChannelListItem(pushChannel.getName(), pushChannel.getChannel(), isSubscribed));
			}
		}
		
		NotificationChannelListAdapter notificationChannelListAdapter = new NotificationChannelListAdapter(activity, notificationChannelListItems);
		notificationChannelsListView.setAdapter(notificationChannelListAdapter);


	}

	/**
	 * Keeps the default Back behaviour unchanged.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
