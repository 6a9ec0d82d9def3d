// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(from -> CameraPosition.fromLatLngZoom(target, from.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(from -> CameraPosition.fromLatLngZoom(target, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(from -> CameraPosition.fromLatLngZoom(from.target, from.zoom + 1));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(from -> CameraPosition.fromLatLngZoom(from.target, zoom));
    }

    /** Centres the bounds at the largest zoom that fits them in width x height less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double pixelsPerDegree = Math.min(Math.max(1, width - 2 * padding) / lngSpan, Math.max(1, height - 2 * padding) / latSpan);
        // The zoom comes from a linear degrees-to-pixels scale, while a real map fits bounds under
        // the Mercator projection, so boxes far from the equator zoom differently.
        float zoom = (float) (Math.log(pixelsPerDegree / Projection.PIXELS_PER_DEGREE_AT_ZOOM_0) / Math.log(2));
        return new CameraUpdate(from -> CameraPosition.fromLatLngZoom(bounds.getCenter(), zoom));
    }
}
