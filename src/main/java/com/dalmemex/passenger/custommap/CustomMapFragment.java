package com.dalmemex.passenger.custommap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalmemex.passenger.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

// Class to Create Custom Map Fragment
public class CustomMapFragment extends Fragment implements OnMapReadyCallback {
    
    /**
     * The map view is created in onCreateView, so the lifecycle methods below assume it is already
     * set.
     */
    CustomMapView view;
    GoogleMap map;
    Bundle bundle;
    private OnCustomMapReadyCallback listener;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host only when the host implements
        // OnCustomMapReadyCallback; otherwise it stays unset.
        if (context instanceof OnCustomMapReadyCallback) {
            this.listener = (OnCustomMapReadyCallback) context;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is kept here because the map view is created later, in onCreateView, and
        // needs it.
        bundle = savedInstanceState;
    }
// Fragment method to create a new View instance then pass it to the screen
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map_custom, container,
                false);
        // A view made again (back from the back stack) replaces the last one, which is destroyed.
        if (view != null) view.onDestroy();
        view = v.findViewById(R.id.mapView);
        // The view's lifecycle is driven by hand: it is created with the saved state, then
        // resumed, before the map is requested.
        view.onCreate(bundle);
        view.onResume();
        // onMapReady runs later, once the map is available.
        view.getMapAsync(this);
        return v;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        view.onResume();
    }
// Fragment method to signal the View to pause.
    
    @Override
    public void onPause() {
        super.onPause();
        view.onPause();
        
    }
// Fragment method to signal the View to destroy
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        view.onDestroy();
    }
// Fragment method to release memory
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        view.onLowMemory();
    }
    
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The view gets the map before the host is notified.
        view.init(map);
        if (listener != null) listener.onCustomMapReady(map);
    }
}
