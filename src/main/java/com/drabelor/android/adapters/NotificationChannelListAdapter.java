/*
 * Shows the notification channels as a list of switches, each bound to one
 * NotificationChannelListItem. getView inflates or reuses a row, finds its switch and binds it.
 * Binding sets the label, sets the checked state from the shared subscribed set and installs a
 * listener that edits that set. Only the in-memory set is changed; nothing here saves it.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.NotificationChannelListItem;
import com.drabelor.android.utility.GSHelpers;

import java.util.List;

/**
 * One switch per notification channel. Toggling a switch adds the channel to, or removes it from,
 * the shared DrabelorApp.subscribedChannels.
 */
public class NotificationChannelListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference and not copied; changes to it show once notifyDataSetChanged is called.
     */
    private List<NotificationChannelListItem> notificationChannelListItems;

    /**
     * The only view-type code. getViewTypeCount returns 1, so it must stay 0.
     */
    private static int NOTIFICATION_CHANNEL_ROW = 0;

    public NotificationChannelListAdapter(Activity activity, List<NotificationChannelListItem> notificationChannelListItems) {
        this.activity = activity;
        this.notificationChannelListItems = notificationChannelListItems;
    }

    @Override
    public int getCount() {
        return notificationChannelListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationChannelListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return NOTIFICATION_CHANNEL_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        int type = getItemViewType(position);

        if (cell == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == NOTIFICATION_CHANNEL_ROW) {
                cell = inflater.inflate(R.layout.list_notification_channel_row, parent, false);
            }
        }

        // A recycled cell still shows the channel it was last bound to, so every cell is bound.
        NotificationChannelViewHolder notificationChannelViewHolder = new NotificationChannelViewHolder();
        initNotificationChannel(cell, notificationChannelViewHolder);
        setView(position, notificationChannelViewHolder);

        GSHelpers.setFontAllView((ViewGroup) cell);

        return cell;
    }

    private void setView(int position, NotificationChannelViewHolder notificationChannelViewHolder) {
        // Final so the listener below can capture it; each binding installs a new listener tied to
        // this position's channel.
        final NotificationChannelListItem notificationChannelListItem = this.notificationChannelListItems.get(position);
        // R.string.notification_other works as a marker: items carrying it show their raw channel
        // name instead of that string, and all other items show their display-name resource.
        if (notificationChannelListItem.getDisplayName() == R.string.notification_other) {
            notificationChannelViewHolder.channelSwitch.setText(notificationChannelListItem.getName());
        } else {
            notificationChannelViewHolder.channelSwitch.setText(notificationChannelListItem.getDisplayName());
        }
        // The previous channel's listener is dropped and the state set before the new listener is
        // attached, so showing the row does not itself change subscribedChannels. The state is read
        // from subscribedChannels, which holds the toggles made since the list was built.
        notificationChannelViewHolder.channelSwitch.setOnCheckedChangeListener(null);
        notificationChannelViewHolder.channelSwitch.setChecked(DrabelorApp.subscribedChannels.contains(notificationChannelListItem.getChannel()));
        notificationChannelViewHolder.channelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The contains checks keep the set free of duplicates and skip removing a channel
                // that is not present. For example, switching on a channel that is already
                // subscribed leaves the set unchanged.
                if (isChecked) {
                    if (!DrabelorApp.subscribedChannels.contains(notificationChannelListItem.getChannel())) {
                        DrabelorApp.subscribedChannels.add(notificationChannelListItem.getChannel());
                    }
                } else {
                    if (DrabelorApp.subscribedChannels.contains(notificationChannelListItem.getChannel())) {
                        DrabelorApp.subscribedChannels.remove(notificationChannelListItem.getChannel());
                    }
                }
            }
        });
    }

    private void initNotificationChannel(View view, NotificationChannelViewHolder notificationChannelViewHolder) {
        // The row layout must provide a SwitchCompat with this id; setView calls methods on it
        // without a null check.
        notificationChannelViewHolder.channelSwitch = (SwitchCompat) view.findViewById(R.id.list_notification_channel_row_switch);
    }

    /**
     * Holder for the row's single switch, created anew on each getView call.
     */
    public static class NotificationChannelViewHolder {
        SwitchCompat channelSwitch;
    }
}
