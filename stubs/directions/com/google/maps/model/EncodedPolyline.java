// Stand-in for the Directions client's EncodedPolyline: a path in the standard polyline
// encoding (coordinates in 1e-5 degrees, deltas, 5-bit chunks offset by 63).
package com.google.maps.model;

import java.util.List;

public class EncodedPolyline {

    private final String points;

    public EncodedPolyline(List<LatLng> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : path) {
            long lat = Math.round(point.lat * 1e5);
            long lng = Math.round(point.lng * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        points = out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    public String getEncodedPath() {
        return points;
    }
}
