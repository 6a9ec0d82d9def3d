// Stand-in for Google Maps' Projection (play-services-maps): maps points and pixels linearly
// around the camera, 256 pixels spanning 360 degrees at zoom 0.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    static final double PIXELS_PER_DEGREE_AT_ZOOM_0 = 256 / 360.0;
    private final LatLng target;
    private final double scale;
    private final int centreX;
    private final int centreY;

    Projection(CameraPosition camera, int centreX, int centreY) {
        target = camera.target;
        scale = PIXELS_PER_DEGREE_AT_ZOOM_0 * Math.pow(2, camera.zoom);
        this.centreX = centreX;
        this.centreY = centreY;
    }

    /**
     * Linear in both axes, unlike the real Mercator projection, so latitudes off the equator map
     * to other pixels.
     */
    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(centreX + (p.longitude - target.longitude) * scale),
                (int) Math.round(centreY - (p.latitude - target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(target.latitude - (p.y - centreY) / scale, target.longitude + (p.x - centreX) / scale);
    }
}
