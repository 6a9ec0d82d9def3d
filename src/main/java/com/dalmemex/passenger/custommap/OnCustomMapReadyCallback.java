/*
 * Lets a host receive the GoogleMap after the custom map view has set it up.
 */
package com.dalmemex.passenger.custommap;

import com.google.android.gms.maps.GoogleMap;

public interface OnCustomMapReadyCallback {
    void onCustomMapReady(GoogleMap map);
}
