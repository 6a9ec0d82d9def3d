// Stand-in for the Directions client's DirectionsResult.
package com.google.maps.model;

public class DirectionsResult {
    public DirectionsRoute[] routes;
}
