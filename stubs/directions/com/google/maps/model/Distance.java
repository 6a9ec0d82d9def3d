// Stand-in for the Directions client's Distance.
package com.google.maps.model;

public class Distance {
    public long inMeters;
    public String humanReadable;
}
