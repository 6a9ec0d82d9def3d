// Stand-in for the Directions client's DirectionsRoute.
package com.google.maps.model;

public class DirectionsRoute {
    public DirectionsLeg[] legs;
    public EncodedPolyline overviewPolyline;
}
