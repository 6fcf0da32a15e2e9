package com.drabelor.android.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabelor.android.R;

/**
 * One page of HeatmapActivity: the heatmap widget page for one team, loaded in a WebView. The
 * activity's toolbar and tabs carry the titles.
 */
public class HeatmapFragment extends AnalyticsEnabledFragment {

    private static final String ARG_URL = "url";

    public static HeatmapFragment newInstance(String url) {
        HeatmapFragment fragment = new HeatmapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.heatmap, container, false);

        WebView webView = (WebView) layout.findViewById(R.id.heatmap_webview);
        // The widget page draws with JavaScript, and its links stay inside this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));

        return layout;
    }
}
