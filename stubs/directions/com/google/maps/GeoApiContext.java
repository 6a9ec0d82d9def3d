// Stand-in for the Directions client's GeoApiContext (0.1.x API): its server can't be reached,
// so the settings are taken and the route is computed locally (see DirectionsApiRequest).
package com.google.maps;

import java.util.concurrent.TimeUnit;

public class GeoApiContext {

    public GeoApiContext setQueryRateLimit(int maxQps) {
        return this;
    }

    public GeoApiContext setApiKey(String apiKey) {
        return this;
    }

    public GeoApiContext setConnectTimeout(long timeout, TimeUnit unit) {
        return this;
    }

    public GeoApiContext setReadTimeout(long timeout, TimeUnit unit) {
        return this;
    }

    public GeoApiContext setWriteTimeout(long timeout, TimeUnit unit) {
        return this;
    }
}
