// Stand-in for the Places SDK entry point: Google's place search can't be reached here, so
// the client searches the named places of the classpath resource /places.json.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private Places() {
    }

    /** The key only matters to Google's service, which the stand-in does not call. */
    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
