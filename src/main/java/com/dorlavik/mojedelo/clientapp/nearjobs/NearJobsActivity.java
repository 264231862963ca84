package com.dorlavik.mojedelo.clientapp.nearjobs;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorlavik.mojedelo.clientapp.R;

/**
 * Shows fixed job-location markers on a map. All map work waits for onMapReady, because the map is
 * not usable during onCreate.
 */
public class NearJobsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_jobs);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs on the main thread once the map is ready, so mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds markers in Ljubljana and moves the camera to the first one.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Five points within a few hundred metres. The latitudes span 46.05611 to 46.05735, which
        // is 0.00124° or about 138 m.
        LatLng loc1 = new LatLng(46.056130, 14.505720);
        LatLng loc2 = new LatLng(46.057140, 14.505810);
        LatLng loc3 = new LatLng(46.057350, 14.505780);
        LatLng loc4 = new LatLng(46.056140, 14.505450);
        LatLng loc5 = new LatLng(46.056110, 14.505870);

        // Add markers in Ljubljana and move the camera
        mMap.addMarker(new MarkerOptions().position(loc1).title("Marker in Ljubljana 1"));
        mMap.addMarker(new MarkerOptions().position(loc2).title("Marker in Ljubljana 2"));
        mMap.addMarker(new MarkerOptions().position(loc3).title("Marker in Ljubljana 3"));
        mMap.addMarker(new MarkerOptions().position(loc4).title("Marker in Ljubljana 4"));
        mMap.addMarker(new MarkerOptions().position(loc5).title("Marker in Ljubljana 5"));

        // Zoom 17 is street level, which keeps all five markers around loc1 in view.
        CameraPosition cp = new CameraPosition.Builder().target(loc1).zoom(17).build();

        // The camera animates to the position rather than jumping there.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }
}
