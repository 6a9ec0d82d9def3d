// Stand-in for the Directions client's DirectionsLeg.
package com.google.maps.model;

public class DirectionsLeg {
    public LatLng startLocation;
    public LatLng endLocation;
    public String startAddress;
    public String endAddress;
    public Distance distance;
    public Duration duration;
}
