package com.dalmemex.passenger.model;

/**
 * One position frame from the driver tracking socket: {"lat":..,"lng":..,"bearing":..}.
 */
public class TrackDriverModel {
    double lat, lng, bearing;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getBearing() {
        return bearing;
    }
}
