/*
 * Holds the list of drivers found near the passenger, plus a shared base image URL kept at the top
 * level beside the list. Each Items entry carries a driver's id, name, contact details, picture,
 * vehicle id, current coordinates, bearing and distance, all as strings.
 */
package com.dalmemex.passenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearDriverModel extends BaseModel {
    Data data;
    /**
     * Stored once for the whole response rather than on each driver.
     */
    String _base_image_url;

    public String get_base_image_url() {
        return _base_image_url;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Null if the response has no items array. It is empty, not null, when the array is
         * present but empty.
         */
        List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    /**
     * One nearby driver. The coordinates and distance stay as unparsed strings.
     */
    public class Items {
        /**
         * Starts as "0" rather than null, unlike the other string fields.
         */
        String bearing = "0";
        String
                id,
                picture,
                first_name,
                last_name,
                email,
                mobile,
                current_lat,
                current_lng,
                vehicle_id;
        /**
         * Gson reads this from the JSON key distance.
         */
        @Expose
        @SerializedName("distance")
        String distance;

        public String getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPicture() {
            return picture;
        }

        public String getCurrent_lat() {
            return current_lat;
        }

        public String getCurrent_lng() {
            return current_lng;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public String getDistance() {
            return distance;
        }

        public String getBearing() {
            return bearing;
        }

    }
}
