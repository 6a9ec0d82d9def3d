package com.dalmemex.passenger.utils;

import android.widget.Toast;

import com.dalmemex.passenger.ApplicationContext;

/**
 * Short toasts from the application context, so callers need no Context.
 */
public class ToastHelper {

    public static void show(String message) {
        Toast.makeText(ApplicationContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
