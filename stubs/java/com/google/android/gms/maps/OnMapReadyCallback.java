package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps ready callback, which cannot be had here.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
