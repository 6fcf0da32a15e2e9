package com.drabelor.android.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabelor.android.R;
import com.drabelor.android.connection.DrabelorAPI;

/**
 * Shows one widget page of the server in a WebView. The "widget" extra names the widget, as
 * WidgetsActivity sends it (for example "heatmap").
 */
public class WidgetDetailActivity extends AnalyticsEnabledActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_detail);

        String widget = getIntent().getStringExtra("widget");
        // The heatmap is the only widget the app offers; any other key is shown as it is.
        if ("heatmap".equals(widget)) {
            setToolbar(R.string.match_heatmap);
        } else {
            setToolbar(widget);
        }

        WebView webView = (WebView) findViewById(R.id.widget_detail_webview);
        // Widget pages draw with JavaScript. The client keeps their links inside this view
        // instead of handing them to the browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(DrabelorAPI.BASE_URL_V2 + "widget?widget=" + widget);
    }
}
