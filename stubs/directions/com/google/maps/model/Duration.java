// Stand-in for the Directions client's Duration.
package com.google.maps.model;

public class Duration {
    public long inSeconds;
    public String humanReadable;
}
