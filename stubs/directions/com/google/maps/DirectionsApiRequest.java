// Stand-in for the Directions client's request (0.1.x API): the server can't be reached, so it
// answers one route along the straight line from origin to destination at a set driving speed,
// naming each end as the stub server's reverse geocoder does.
package com.google.maps;

import com.google.maps.errors.ApiException;
import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.Distance;
import com.google.maps.model.Duration;
import com.google.maps.model.EncodedPolyline;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import com.google.gson.Gson;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's request, which calls the Directions web service, await() here never
 * contacts a server and never throws ApiException. Its IOException can come only from reading
 * /places.json or /settings.json off the classpath. origin() and destination() must both be called
 * first, or await() fails on null.
 */
public class DirectionsApiRequest {

    private static final double SPEED_METRES_PER_SECOND = 30000 / 3600.0;
    private static final int SEGMENTS = 10;
    private static final double EARTH_RADIUS_METRES = 6371000;

    private LatLng origin;
    private LatLng destination;

    private static class Place {
        String name;
        String address;
        double lat;
        double lng;
    }

    private static class Settings {
        double geocode_radius_km;
    }

    DirectionsApiRequest() {
    }

    /**
     * The mode is ignored here, whereas the library sends it as the request's mode parameter.
     */
    public DirectionsApiRequest mode(TravelMode mode) {
        return this;
    }

    public DirectionsApiRequest origin(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public DirectionsApiRequest destination(LatLng destination) {
        this.destination = destination;
        return this;
    }

    /**
     * The departure time is ignored here, whereas the library passes it to the service.
     */
    public DirectionsApiRequest departureTime(DateTime time) {
        return this;
    }

    public DirectionsResult await() throws ApiException, InterruptedException, IOException {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i <= SEGMENTS; i++) {
            double f = (double) i / SEGMENTS;
            points.add(new LatLng(origin.lat + f * (destination.lat - origin.lat),
                    origin.lng + f * (destination.lng - origin.lng)));
        }
        DirectionsLeg leg = new DirectionsLeg();
        leg.startLocation = origin;
        leg.endLocation = destination;
        // Named as the stub server's reverse geocoder names a point: by /places.json within
        // /settings.json's geocode_radius_km.
        Place[] places = read("/places.json", Place[].class);
        double radius = read("/settings.json", Settings.class).geocode_radius_km * 1000;
        leg.startAddress = address(origin, places, radius);
        leg.endAddress = address(destination, places, radius);
        leg.distance = new Distance();
        leg.distance.inMeters = Math.round(metres(origin, destination));
        leg.distance.humanReadable = leg.distance.inMeters < 1000 ? leg.distance.inMeters + " m"
                : String.format(Locale.US, "%.1f km", leg.distance.inMeters / 1000.0);
        leg.duration = new Duration();
        leg.duration.inSeconds = Math.round(leg.distance.inMeters / SPEED_METRES_PER_SECOND);
        long minutes = Math.max(1, Math.round(leg.duration.inSeconds / 60.0));
        long h = minutes / 60;
        long m = minutes % 60;
        leg.duration.humanReadable = ((h > 0 ? h + (h == 1 ? " hour " : " hours ") : "")
                + (m > 0 ? m + (m == 1 ? " min" : " mins") : "")).trim();
        DirectionsRoute route = new DirectionsRoute();
        route.legs = new DirectionsLeg[]{leg};
        route.overviewPolyline = new EncodedPolyline(points);
        DirectionsResult result = new DirectionsResult();
        result.routes = new DirectionsRoute[]{route};
        return result;
    }

    /** The nearest of the places within the radius, as "name, address"; else the coordinates. */
    private static String address(LatLng at, Place[] places, double radiusMetres) {
        return Arrays.stream(places).filter(place -> metres(at, new LatLng(place.lat, place.lng)) <= radiusMetres)
                .min(Comparator.comparingDouble(place -> metres(at, new LatLng(place.lat, place.lng))))
                .map(place -> place.name + ", " + place.address).orElse(at.toString());
    }

    private static <T> T read(String resource, Class<T> type) throws IOException {
        try (Reader reader = new InputStreamReader(
                DirectionsApiRequest.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    /** Great-circle distance (haversine). */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
