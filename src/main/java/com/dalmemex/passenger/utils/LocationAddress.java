/*
 * Looks up one address for a coordinate on a new thread and posts the outcome to the caller's
 * Handler, so the result is read on that handler's thread; a message is sent on a match, on no
 * match and on a failure alike.
 */
package com.dalmemex.passenger.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding with the platform Geocoder on a worker thread. The handler gets a message whose
 * data holds "address": the address lines joined by ", ", or null when none is found.
 */
public class LocationAddress {

    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context,
                                              final Handler handler) {
        new Thread(() -> {
            String result = null;
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // At most one result is asked for; a Geocoder failure, such as no network, lands
                // in the catch and leaves result null.
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                if (addressList != null && !addressList.isEmpty()) {
                    Address address = addressList.get(0);
                    List<String> lines = new ArrayList<>();
                    // getMaxAddressLineIndex is -1 for an address with no lines, so the loop is
                    // skipped and result stays null.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        lines.add(address.getAddressLine(i));
                    }
                    result = lines.isEmpty() ? null : String.join(", ", lines);
                }
            } catch (Exception e) {
                LogHelper.printErrorLog("Geocoder : " + e.getMessage());
            }
            // Message.obtain(handler) sets the target, so sendToTarget queues the message on that
            // handler's looper.
            Message message = Message.obtain(handler);
            Bundle bundle = new Bundle();
            bundle.putString("address", result);
            message.setData(bundle);
            message.sendToTarget();
        }).start();
    }
}
