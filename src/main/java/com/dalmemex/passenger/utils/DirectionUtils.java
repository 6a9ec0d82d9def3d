/*
 * Runs a single lazily created instance that requests driving directions from the Google
 * Directions API and draws the first leg of the first route on a GoogleMap. The expected order is
 * to call getDirection, which blocks the calling thread until the response arrives or a timeout
 * expires, and then pass its result to the marker and polyline methods. Those methods catch their
 * own exceptions, so a null or empty result leaves the map unchanged and returns null or an
 * earlier polyline. The instance remembers the last blue and grey polylines and the decoded route
 * points until removePolyLine removes the lines and clears the points.
 */
package com.dalmemex.passenger.utils;

import android.graphics.Color;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.android.PolyUtil;
import com.google.maps.errors.ApiException;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class DirectionUtils {

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    private static DirectionUtils mInstance;
    /**
     * Grows with each addPolyline call, and only removePolyLine empties it. getListLatLng hands
     * out this live list, not a copy.
     */
    private List<LatLng> listLatLng = new ArrayList<>();
    /**
     * Each field holds only the most recent polyline of its colour. A second addPolyline or
     * getGreyPolyline call overwrites the reference, so removePolyLine removes only the last line
     * drawn of each colour.
     */
    private Polyline greyPolyLine,bluePolyline;
    private GeoApiContext geoApiContext;

    private DirectionUtils() {
        // No impl
    }

    public static DirectionUtils getInstance() {
        if (mInstance == null) {
            synchronized (DirectionUtils.class) {
                if (mInstance == null) {
                    mInstance = new DirectionUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * Builds the context on the first call and keeps it for all routes: at most 3 queries per
     * second, and 1-second connect, read and write timeouts, so a slow response fails fast.
     */
    private synchronized GeoApiContext getGeoContext() {
        if (geoApiContext != null) return geoApiContext;
        geoApiContext = new GeoApiContext();
        return geoApiContext.setQueryRateLimit(3)
                .setApiKey(ApplicationContext.getAppContext().getString(R.string.google_key))
                .setConnectTimeout(1, TimeUnit.SECONDS)
                .setReadTimeout(1, TimeUnit.SECONDS)
                .setWriteTimeout(1, TimeUnit.SECONDS);
    }

    /**
     * Converts the map LatLng types to the client library's LatLng type and requests a driving
     * route that departs now. ApiException, InterruptedException and IOException are logged and
     * return null.
     */
    public DirectionsResult getDirection(LatLng startPoint,LatLng endPoint) {
        com.google.maps.model.LatLng destination = new com.google.maps.model.LatLng(endPoint.latitude, endPoint.longitude);
        com.google.maps.model.LatLng origin = new com.google.maps.model.LatLng(startPoint.latitude, startPoint.longitude);
        DirectionsResult result = null;
        LogHelper.printDebugLog("Origin : " + startPoint);
        LogHelper.printDebugLog("Destination : " + endPoint);
        try {
            DateTime now = new DateTime();
            result = DirectionsApi
                    .newRequest(getGeoContext())
                    .mode(TravelMode.DRIVING)
                    .origin(origin)
                    .destination(destination)
                    .departureTime(now)
                    .await();
        } catch (ApiException e) {
            e.printStackTrace();

        } catch (InterruptedException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * Reads only routes[0].legs[0]. A null or empty result throws inside the try and adds nothing.
     * If the second addMarker call fails, the start marker stays on the map.
     */
    public void addMarkersToMap(DirectionsResult results, GoogleMap mMap) {
        LogHelper.printInfoLog("addMarkersToMap");
        try {

            mMap.addMarker(new MarkerOptions().position(new LatLng(results.routes[0].legs[0].startLocation.lat,
                    results.routes[0].legs[0].startLocation.lng)).title(results.routes[0].legs[0].startAddress));

            mMap.addMarker(new MarkerOptions().position(new LatLng(results.routes[0].legs[0].endLocation.lat,
                    results.routes[0].legs[0].endLocation.lng)).title(results.routes[0].legs[0].endAddress)
                    .snippet(getEndLocationTitle(results)));


        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Builds a snippet such as "Time :12 mins Distance :5.3 km" from the leg's human-readable
     * duration and distance.
     */
    private String getEndLocationTitle(DirectionsResult results) throws NullPointerException {
        return "Time :" + results.routes[0].legs[0].duration.humanReadable +
                " Distance :" + results.routes[0].legs[0].distance.humanReadable;
    }

    public Polyline  addPolyline(DirectionsResult results, GoogleMap mMap) {
        LogHelper.printInfoLog("addPolyline");
        try {
            // The overview polyline is an encoded path; decoding it turns it into the point list
            // that is drawn.
            List<LatLng> decodedPath = PolyUtil.decode(results.routes[0].overviewPolyline.getEncodedPath());
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10);
            polylineOptions.color(Color.BLACK);
            polylineOptions.startCap(new RoundCap());
            polylineOptions.endCap(new RoundCap());
            polylineOptions.jointType(JointType.ROUND);
            // The points are appended before the line is added, so if addPolyline throws they
            // still remain in listLatLng.
            listLatLng.addAll(decodedPath);
            bluePolyline = mMap.addPolyline(polylineOptions.addAll(decodedPath));


        }catch (Exception e){
            e.printStackTrace();
        }
        // On failure this returns whatever bluePolyline held from an earlier call, or null if none
        // was drawn.
        return bluePolyline;
    }

    /**
     * Adds a grey line with no points, styled like the blue one, so nothing shows until points are
     * set on the returned Polyline.
     */
    public Polyline  getGreyPolyline( GoogleMap mMap) {

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10);
            polylineOptions.color(Color.GRAY);
            polylineOptions.startCap(new RoundCap());
            polylineOptions.endCap(new RoundCap());
            polylineOptions.jointType(JointType.ROUND);
            greyPolyLine = mMap.addPolyline(polylineOptions);


        return greyPolyLine;
    }

    public List<LatLng> getListLatLng() {
        return listLatLng;
    }

    public void removePolyLine(){
        try{
            // The null checks let this run before anything has been drawn.
            if(bluePolyline!=null){
                bluePolyline.remove();
            }

            if(greyPolyLine!=null){
                greyPolyLine.remove();
            }
            listLatLng.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts a green pin at the leg's start with the fixed title "pick_up" and the start address as
     * snippet. Returns null if the result cannot be read.
     */
    public Marker addSourceMarkerToMap(DirectionsResult results, GoogleMap mMap){
        Marker marker = null;
        LogHelper.printInfoLog("addSourceMarkerToMap");
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_green_pin);

        try {
            marker = mMap.addMarker(new MarkerOptions().position(new LatLng(results.routes[0].legs[0].startLocation.lat,
                    results.routes[0].legs[0].startLocation.lng)).title("pick_up")
                    .snippet(results.routes[0].legs[0].startAddress)
                    .icon(bitmapDescriptor));
        }catch (Exception e){
            e.printStackTrace();
        }


        return marker;
    }

    /**
     * Puts a red pin at the leg's end with the fixed title "drop_off" and the end address as
     * snippet. Returns null on failure.
     */
    public Marker addDestinationMarkerToMap(DirectionsResult results, GoogleMap mMap){
        Marker marker = null;
        LogHelper.printInfoLog("addSourceMarkerToMap");
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin);

        try {
            marker = mMap.addMarker(new MarkerOptions().position(new LatLng(results.routes[0].legs[0].endLocation.lat,
                    results.routes[0].legs[0].endLocation.lng)).title("drop_off")
                    .snippet(results.routes[0].legs[0].endAddress)
                    .icon(bitmapDescriptor));
        }catch (Exception e){
            e.printStackTrace();
        }


        return marker;
    }


}
