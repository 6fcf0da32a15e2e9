package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Maps MapFragment, which cannot be had here: instead of a map its view
 * lists the map's markers (title and position) as text.
 */
public class MapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap(this);
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        showMap();
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    /**
     * The callback gets the map on the main thread, after the caller returns.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }

    void showMap() {
        if (textView != null) {
            textView.setText(googleMap.describe());
        }
    }
}
