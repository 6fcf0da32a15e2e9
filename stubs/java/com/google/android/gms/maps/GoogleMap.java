package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps map, which cannot be had here: no map is drawn; it keeps its
 * markers and camera, which its MapFragment lists as text.
 */
public class GoogleMap {

    private static final String TAG = "GoogleMap";

    private final MapFragment mapFragment;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public void addMarker(MarkerOptions markerOptions) {
        markers.add(markerOptions);
        Log.d(TAG, "addMarker " + markerOptions.getTitle() + " at " + markerOptions.getPosition());
        mapFragment.showMap();
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        camera = cameraUpdate;
        mapFragment.showMap();
    }

    /**
     * One line per marker, "title (lat, lng)", then the camera, if it was moved.
     */
    String describe() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(marker.getTitle()).append(" (").append(marker.getPosition()).append(')');
        }
        if (camera != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append("Camera: ").append(camera);
        }
        return text.toString();
    }
}
