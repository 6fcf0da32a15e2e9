/*
 * Builds the rows of the settings list from a fixed set of string keys and turns each key into a
 * labelled button with its own click action. The constructor reads the guest flag from
 * GSSharedPreferences and picks the keys once. A signed-in user gets notification settings,
 * password change, contact and logout, and a guest gets login, notification settings and contact.
 * getView inflates or reuses a button row and fills a fresh holder through init. setView then sets
 * the label and listener for the key at that position, and fonts are applied last. The order of
 * the keys is the order of the rows on screen.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.BootstrapActivity;
import com.drabelor.android.activities.ChangePasswordActivity;
import com.drabelor.android.activities.NotificationChannelsActivity;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings list adapter
 *
 */
public class SettingsAdapter extends BaseAdapter {

    /**
     * The only view type. getView inflates and binds the button row only for this type.
     */
    private static int BUTTON_ROW = 0;

    /**
     * The owning activity, used to inflate rows, read string resources, start the target screens
     * and finish itself on login or logout.
     */
    private Activity activity;
    /**
     * Filled only in the constructor and never changed afterwards, so getCount stays 3 for a guest
     * and 4 otherwise for the life of this adapter.
     */
    private List<String> settingsList = new ArrayList<>();

    /**
     * Settings list adapter to display the setting items
     *
     * @param context instance of calling activity
     */
    public SettingsAdapter(Activity context) {
        activity = context;
        // The guest flag is read only here, so a change of session state shows only when a new
        // adapter is built.
        if (GSSharedPreferences.isGuest(context)) {
            settingsList.add("login");
            settingsList.add("customize-notifications");
            settingsList.add("contact");
        } else {
            settingsList.add("customize-notifications");
            settingsList.add("change-password");
            settingsList.add("contact");
            settingsList.add("logout");
        }
    }

    @Override
    public int getCount() {
        return settingsList.size();
    }

    @Override
    public Object getItem(int position) {
        return settingsList.get(position);
    }

    /**
     * Rows have no id of their own, so the position serves; position 0 is "login" for a guest but
     * "customize-notifications" otherwise.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * ListView needs every type returned here to lie between 0 and getViewTypeCount() - 1, so the
     * single type 0 fits the count of 1.
     */
    @Override
    public int getItemViewType(int position) {
        return BUTTON_ROW;
    }

    private void init(View vi, ProfileRowViewHolder holder) {
    }

    /**
     * Looks up the only child that setView touches; settings_button_row must contain this id or
     * the holder's button stays null.
     */
    private void init(View vi, ButtonRowViewHolder holder) {
        holder.button = (Button) vi.findViewById(R.id.settings_button_row_button);
    }

    private void setView(int position, ProfileRowViewHolder viewHolder) {
    }

    /**
     * Maps the key at this position to a label and a click action; a key with no case here gets no
     * new text or listener, only the font call at the end.
     */
    private void setView(int position, ButtonRowViewHolder viewHolder) {
        final String current = settingsList.get(position);
        switch (current) {
            case "logout":
                viewHolder.button.setText(activity.getResources().getString(R.string.settings_logout));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The session is cleared before BootstrapActivity starts, and finish
                        // removes the settings screen from the back stack.
                        GSSharedPreferences.clearSession(activity);
                        Intent intent = new Intent(activity, BootstrapActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                break;
            case "contact":
                viewHolder.button.setText(activity.getResources().getString(R.string.settings_contact));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SEND with the message/rfc822 type asks for apps that handle mail
                        // messages; EXTRA_EMAIL takes a String array even for one recipient.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{
                                "info@club.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.settings_contact_subject));
                        i.putExtra(Intent.EXTRA_TEXT, "");
                        activity.startActivity(Intent.createChooser(i, "Mail Gönder"));
                    }
                });
                break;
            case "login":
                viewHolder.button.setText(activity.getResources().getString(R.string.settings_login));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guest flag is set to false before BootstrapActivity starts, so it is
                        // already false when that screen runs; finish then drops settings from the
                        // back stack.
                        GSSharedPreferences.setGuest(activity, false);
                        Intent intent = new Intent(activity, BootstrapActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                break;
            case "customize-notifications":
                viewHolder.button.setText(activity.getResources().getString(R.string.customize_notifications));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes sure the shared DrabelorApp.subscribedChannels list is non-null
                        // before NotificationChannelsActivity opens; an existing list is kept as
                        // it is.
                        if (DrabelorApp.subscribedChannels == null) {
                            DrabelorApp.subscribedChannels = new ArrayList<>();
                        }
                        Intent intent = new Intent(activity, NotificationChannelsActivity.class);
                        activity.startActivity(intent);
                    }
                });
                break;
            case "change-password":
                viewHolder.button.setText(activity.getResources().getString(R.string.settings_change_password));
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ChangePasswordActivity.class);
                        activity.startActivity(intent);
                    }
                });
                break;
        }
        // Placed after the switch so it runs for every key's button.
        GSHelpers.setFontView(viewHolder.button);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes a recyclable row as convertView; inflation happens only when it is null,
        // with attachToRoot false because ListView adds the view itself.
        View vi = convertView;
        int type = getItemViewType(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == BUTTON_ROW) {
                vi = inflater.inflate(R.layout.settings_button_row, parent, false);
            }
        }
        if (type == BUTTON_ROW) {
            // A new holder is filled on every call, so the view lookup runs on each bind, not once
            // per inflated row.
            ButtonRowViewHolder buttonRowViewHolder = new ButtonRowViewHolder();
            init(vi, buttonRowViewHolder);
            setView(position, buttonRowViewHolder);
        }
        // Sets fonts over the whole row after binding; the cast needs the root of
        // settings_button_row to be a ViewGroup.
        GSHelpers.setFontAllView((ViewGroup) vi);
        return vi;
    }

    private static class ProfileRowViewHolder {
        private ImageView profileImage;
        private TextView name;
        private TextView phone;
        private TextView email;
    }

    private static class ButtonRowViewHolder {
        private Button button;
    }

}
