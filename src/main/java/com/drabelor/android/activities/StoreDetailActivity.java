/*
 * Shows one store from DrabelorApp.loginResponse.storeList, chosen by the "position" extra, which
 * defaults to index 0. The screen fills in city, name, address and phone. Tapping the phone opens
 * it with a tel: URI, and a map shows a marker at the store's coordinates.
 */
package com.drabelor.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.Store;
import com.drabelor.android.utility.GSHelpers;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class StoreDetailActivity extends AnalyticsEnabledActivity {

    LinearLayout rootView;
    TextView city;
    TextView name;
    TextView address;
    TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_detail);

        Store currentStore = DrabelorApp.loginResponse.storeList.get(getIntent().getIntExtra("position", 0));
        // Names longer than 24 characters are cut to 24 plus "...": a 30-character name becomes a
        // 27-character title.
        String title = currentStore.getName().length() > 24 ? (currentStore.getName().substring(0, 24) + "...") : currentStore.getName();
        setToolbar(title);

        rootView = (LinearLayout) findViewById(R.id.activity_store_detail_root);
        city = (TextView) findViewById(R.id.activity_store_detail_city);
        name = (TextView) findViewById(R.id.activity_store_detail_name);
        address = (TextView) findViewById(R.id.activity_store_detail_address);
        phone = (TextView) findViewById(R.id.activity_store_detail_phone);

        city.setText(currentStore.getCity());
        name.setText(currentStore.getName());
        address.setText(currentStore.getAddress());
        phone.setText(currentStore.getPhone());

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on a tel: URI shows the number in a dialer app rather than placing
                // the call.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("tel:" + currentStore.getPhone()));
                startActivity(i);
            }
        });

        // The coordinates are read once here, and the map callback captures them.
        final Double lat = Double.valueOf(currentStore.getLat());
        final Double lng = Double.valueOf(currentStore.getLon());

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.activity_store_detail_map);
        // The callback runs once the map is ready. It places a marker titled with the full,
        // untruncated name and moves the camera there at zoom 16.
        mapFragment.getMapAsync(googleMap -> {
            LatLng storeCoordinate = new LatLng(lat, lng);
            googleMap.addMarker(new MarkerOptions().position(storeCoordinate).title(currentStore.getName()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeCoordinate, 16));
        });

        // Applies the app's font to every view under the root layout.
        GSHelpers.setFontAllView(rootView);

    }
}
