// Stand-in for the Directions client's TravelMode.
package com.google.maps.model;

public enum TravelMode {
    DRIVING
}
