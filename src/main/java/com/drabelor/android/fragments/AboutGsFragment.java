/*
 * Shows the about text from the login response as HTML on a screen locked to portrait, with the
 * shared header titled and its right button hidden. onCreate locks the orientation once.
 * setUserVisibleHint locks it again each time the host marks the fragment visible, so the lock
 * holds when the page comes back after another screen changed it.
 */
package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.utility.GSHelpers;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AboutGsFragment extends AnalyticsEnabledFragment {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws ClassCastException.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, R.string.title_about_gs);
        hideRightIcon(actionBar);

        View layout = inflater.inflate(R.layout.about_gs, container, false);
        HtmlTextView htmlTextView = (HtmlTextView) layout.findViewById(R.id.about_gs_text);
        // The login response itself must already be loaded. Only its about section and that
        // section's HTML may be absent, and then the text view keeps whatever the layout gives it.
        if (DrabelorApp.loginResponse.aboutUs != null && DrabelorApp.loginResponse.aboutUs.htmlContent != null) {
            htmlTextView.setHtml(DrabelorApp.loginResponse.aboutUs.htmlContent);
        }
        // The font is set on the text view first and then on every view under the root.
        GSHelpers.setFontView(htmlTextView);

        LinearLayout root = (LinearLayout) layout.findViewById(R.id.about_gs_fragment_root);
        GSHelpers.setFontAllView(root);

        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            // The hint can arrive before the fragment is attached, when there is no activity yet.
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
