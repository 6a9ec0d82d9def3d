/*
 * Holds the result of searching for a driver, where the only data is an integer ride status.
 */
package com.dalmemex.passenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDriverModel extends BaseModel {
    Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Gson reads the JSON key ride_status into rideStatus, and it stays 0 when the key is
         * absent.
         */
        @Expose
        @SerializedName("ride_status")
        int rideStatus;

        public int getRideStatus() {
            return rideStatus;
        }
    }
}
