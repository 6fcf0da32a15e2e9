/*
 * Gives activities a common base whose lifecycle overrides only defer to AppCompatActivity, plus
 * two kinds of helper: a visibility check against the running task list and a custom toolbar
 * header. setToolbar inflates the header, wires its left button to onBackPressed and returns the
 * view. Callers then pass that view to setRightIcon, setLeftIcon or the hide methods to adjust the
 * icons.
 */
package com.drabelor.android.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.utility.GSHelpers;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gets whether the activity passed to is currently visible.
     *
     * @param activity Activity to check if visible
     * @return Is the activity passed to as a parameter is visible?
     */
    protected static boolean isActivityVisible(Context activity) {
        boolean isVisible = false;
        if (activity != null) {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads only the most recent task and compares its top activity's class name with the
            // given context's canonical class name; a null context gives false.
            List taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = ((ActivityManager.RunningTaskInfo) taskInfo.get(0)).topActivity;
            isVisible = componentInfo.getClassName().equals(activity.getClass().getCanonicalName());
        }
        return isVisible;
    }

    /**
     * Requires a layout that contains R.id.toolbar. The right icon starts hidden and the left one
     * shows the back drawable.
     */
    protected View setToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.custom_header, null);
        TextView headerTitle = (TextView) headerView.findViewById(R.id.header_title);
        ImageButton leftBackIcon = (ImageButton) headerView.findViewById(R.id.header_icon_left);

        hideRightIcon(headerView);
        setLeftIcon(headerView, R.drawable.back_button);

        headerTitle.setText(title);
        GSHelpers.setFontView(headerTitle);

        // Without a support action bar the header is built but never shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(headerView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().show();
        }

        // Back clicks go through onBackPressed, so a subclass override such as AddPhoneActivity's
        // sign-up cancel runs instead of a plain finish.
        leftBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        return headerView;
    }

    protected View setToolbar(Integer titleResourceId) {
        return setToolbar(getResources().getString(titleResourceId));
    }

    /**
     * Sets the drawable as the button background rather than its image, makes it visible, and
     * returns the button so callers can attach a listener.
     */
    protected ImageButton setRightIcon(View header, Integer resourceId) {
        ImageButton button = (ImageButton) header.findViewById(R.id.header_icon_right);
        button.setBackground(ContextCompat.getDrawable(this, resourceId));
        button.setVisibility(View.VISIBLE);
        return button;
    }

    protected ImageButton setLeftIcon(View header, Integer resourceId) {
        ImageButton button = (ImageButton) header.findViewById(R.id.header_icon_left);
        button.setBackground(ContextCompat.getDrawable(this, resourceId));
        button.setVisibility(View.VISIBLE);
        return button;
    }

    /**
     * INVISIBLE keeps the icon's space in the header layout instead of removing it.
     */
    protected void hideLeftIcon(View header) {
        header.findViewById(R.id.header_icon_left).setVisibility(View.INVISIBLE);
    }

    protected void hideRightIcon(View header) {
        header.findViewById(R.id.header_icon_right).setVisibility(View.INVISIBLE);
    }
}
