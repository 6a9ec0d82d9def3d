/*
 * Callbacks receiving a parsed response, or an error code, message and socket-failure flag.
 */
package com.dalmemex.passenger.network.rest;

public interface RestResponseHandler {
    void onSuccess(Object object);

    void onError(int responseCode, String message, boolean isSocketError);
}
