// Stand-in for Play services location's LocationSettingsResponse: the answer that the settings
// suffice.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
