// Stand-in for the Directions client's LatLng.
package com.google.maps.model;

import java.util.Locale;

public class LatLng {

    public double lat;
    public double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        // Six decimals; the library uses eight.
        return String.format(Locale.US, "%.6f,%.6f", lat, lng);
    }
}
