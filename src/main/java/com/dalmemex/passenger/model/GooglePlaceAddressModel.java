package com.dalmemex.passenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the reverse geocoding web service: the addresses found for a point, best first.
 */
public class GooglePlaceAddressModel {
    List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        @SerializedName("formatted_address")
        String formattedAddress;

        public String getFormattedAddress() {
            return formattedAddress;
        }
    }
}
