// Stand-in for the Directions client's DirectionsApi (0.1.x API): starts a request that is
// answered locally.
package com.google.maps;

public class DirectionsApi {

    private DirectionsApi() {
    }

    public static DirectionsApiRequest newRequest(GeoApiContext context) {
        return new DirectionsApiRequest();
    }
}
