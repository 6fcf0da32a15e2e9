/*
 * Shows the widgets menu, where the heatmap button opens WidgetDetailActivity with the "widget"
 * extra set to "heatmap". That extra is the only information passed on. Without a heatmap button
 * in the layout, the screen has no action.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drabelor.android.R;

public class WidgetsActivity extends AnalyticsEnabledActivity {

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.widgets);

        activity = this;

        Button heatmapButton = (Button) findViewById(R.id.heatmap);
        if (heatmapButton != null) {
            heatmapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(activity, WidgetDetailActivity.class);
                    i.putExtra("widget", "heatmap");
                    activity.startActivity(i);
                }
            });
        }
    }
}
