/*
 * Forwards messages at five levels to android.util.Log under one fixed tag, so a logcat filter on
 * that tag shows all of them.
 */
package com.dalmemex.passenger.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogHelper {

    private static final String TAG = "Passenger";

    public static void printInfoLog(String message) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.i(TAG, String.valueOf(message));
    }

    public static void printDebugLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void printWarningLog(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void printErrorLog(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void printVerboseLog(String message) {
        Log.v(TAG, String.valueOf(message));
    }
}
