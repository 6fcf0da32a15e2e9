package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;

/**
 * GS TV: plays the live stream whose address came with the login response (gsTvStreamUrl). As in
 * VideoActivity, playback starts as soon as the stream is prepared. The player lives and dies with
 * the page's view.
 */
public class GsTvFragment extends AnalyticsEnabledFragment implements OnPreparedListener {

    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, R.string.title_tv);
        hideRightIcon(actionBar);

        View layout = inflater.inflate(R.layout.gs_tv, container, false);
        videoView = (VideoView) layout.findViewById(R.id.gs_tv_video);

        // Without a login response or a stream address (a missing key reads as "") the player
        // stays empty.
        String streamUrl = DrabelorApp.loginResponse != null ? DrabelorApp.loginResponse.gsTvStreamUrl : null;
        if (streamUrl != null && !streamUrl.isEmpty()) {
            // The listener is set before the URI so it is in place when preparation begins.
            videoView.setOnPreparedListener(this);
            videoView.setVideoURI(Uri.parse(streamUrl));
        }

        return layout;
    }

    @Override
    public void onPrepared() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView = null;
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
