/*
 * Callback contract for socket connection changes and driver position updates with map coordinates
 * and bearing.
 */
package com.dalmemex.passenger.view.event;

import com.google.android.gms.maps.model.LatLng;

public interface ServiceCallbacksTrackDriver {

  void onSocketConnectionChange(boolean isConnect, String eventName);

  void onTrackDriver(boolean hasCurrentLoc, LatLng currentLatLng, float bearing);
}
