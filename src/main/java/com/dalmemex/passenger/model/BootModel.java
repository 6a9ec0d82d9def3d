/*
 * Holds the JSON response for a current or ongoing ride. Data carries the ride's addresses,
 * coordinates, status, payment and fare totals, and nests a Driver, which in turn nests a Vehicle.
 * Coordinates and the rating arrive as strings, and helper methods parse them into LatLng or float
 * values on each call. Driver, Vehicle and Data are inner classes, so each instance keeps a
 * reference to its enclosing BootModel. Serializing one also writes that BootModel, which is
 * itself Serializable.
 */
package com.dalmemex.passenger.model;

import com.dalmemex.passenger.utils.ValidationUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class BootModel extends BaseModel implements Serializable {
    Data data;

    public Data getData() {
        return data;
    }

    public class Driver implements Serializable {
        String
                id,
                first_name,
                last_name,
                address_line_1,
                address_line_2,
                email,
                mobile,
                rating,
                picture,
                current_lat,
                current_lng,

                rideId;
        /**
         * Starts as "0" rather than null, unlike every other string field in Driver.
         */
        String bearing = "0";
        Vehicle vehicle;
        int transport_type;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getAddress_line_1() {
            return address_line_1;
        }

        public String getAddress_line_2() {
            return address_line_2;
        }

        public String getEmail() {
            return email;
        }

        public Vehicle getVehicle() {
            return vehicle;
        }

        public String getId() {
            return id;
        }

        public int getTransport_type() {
            return transport_type;
        }

        /**
         * Joins the first name with a space and the last name only when ValidationUtils.isEmpty
         * reports the last name as non-empty. For example, first "Ana" and last "Ruiz" give "Ana
         * Ruiz", while an empty last name gives just "Ana".
         */
        public String getName() {
            String name = getFirst_name();
            if (!ValidationUtils.isEmpty(getLast_name()))
                name = name+ " " + getLast_name();
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPicture() {
            return picture;
        }

        public String getRating() {
            return rating;
        }

        /**
         * A rating that is empty or only whitespace gives 0. Otherwise the text is parsed, so
         * "4.5" gives 4.5f. A null rating throws NullPointerException at trim(), and non-numeric
         * text throws NumberFormatException.
         */
        public float getRatingDecimal() {
            float r = 0f;
            if (getRating().trim().length() != 0) {
                r = Float.parseFloat(getRating());
            }
            return r;
        }

        public String getCurrent_lat() {
            return current_lat;
        }

        public String getCurrent_lng() {
            return current_lng;
        }

        public String getBearing() {
            return bearing;
        }



        public String getRideId() {
            return rideId;
        }

        /**
         * The only setter in Driver, so rideId is the one field that can change after the object
         * is built.
         */
        public void setRideId(String rideId) {
            this.rideId = rideId;
        }
    }

    public class Vehicle implements Serializable {

        String
                id,
                registration_number,
                vehicle_type,
                vehicle_model,
                vehicle_body_color,
                fuel_type,
                picture;

        public String getId() {
            return id;
        }

        public String getRegistration_number() {
            return registration_number;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getVehicle_model() {
            return vehicle_model;
        }

        public String getVehicle_body_color() {
            return vehicle_body_color;
        }

        public String getFuel_type() {
            return fuel_type;
        }

        /**
         * Joins the model and registration number with " - ". A model of "Sedan X" and a
         * registration of "AB12" give "Sedan X - AB12". A null part shows up as the text null.
         */
        public String getVehicleDetails() {
            return getVehicle_model() + " - " + getRegistration_number();
        }

        public String getPicture() {
            return picture;
        }
    }

    /**
     * Holds the ride itself. Every coordinate and total is kept as the string the server sent, and
     * getDriver() returns the nested driver, which may be null if the JSON has no driver object.
     */
    public class Data implements Serializable {
        String id,
                booking_type,
                ride_status,
                ride_status_string,
                source_address,
                source_lat,
                source_lng,
                destination_address,
                dest_lat,
                dest_lng,
                payment_type,
                total_distance,
                total_fare,
                total_time,
                base_fare;
        int transport_type;

        Driver driver;

        public int getTransport_type() {
            return transport_type;
        }

        /**
         * Builds a new LatLng on each call by parsing dest_lat and dest_lng with
         * Double.parseDouble. For example, "12.97" and "77.59" give LatLng(12.97, 77.59). A null
         * value throws NullPointerException, and non-numeric text throws NumberFormatException.
         */
        public LatLng getDestinationLatLng() {
            return new LatLng(
                    Double.parseDouble(getDest_lat()),
                    Double.parseDouble(getDest_lng())
            );
        }

        public String getRide_status_string() {
            return ride_status_string;
        }

        /**
         * Works like getDestinationLatLng but on source_lat and source_lng, with the same
         * exceptions for null or non-numeric strings.
         */
        public LatLng getSourceLatLng() {
            return new LatLng(
                    Double.parseDouble(getSource_lat()),
                    Double.parseDouble(getSource_lng())
            );
        }

        public Driver getDriver() {
            return driver;
        }

        public String getId() {
            return id;
        }

        public String getBooking_type() {
            return booking_type;
        }

        public String getRide_status() {
            return ride_status;
        }


        public String getSource_address() {
            return source_address;
        }

        public String getSource_lat() {
            return source_lat;
        }
        /**
         * Gives "lat,lng" with no space and no parsing, such as "12.97,77.59". Missing values
         * appear as the text null.
         */
        public String getSource_lat_long() {
            return getSource_lat() +"," + getSource_lng();
        }

        /**
         * Same "lat,lng" form as getSource_lat_long, built from the destination fields.
         */
        public String getDest_lat_long() {
            return getDest_lat() +"," + getDest_lng();
        }

        public String getSource_lng() {
            return source_lng;
        }

        public String getDestination_address() {
            return destination_address;
        }

        public String getDest_lat() {
            return dest_lat;
        }

        public String getDest_lng() {
            return dest_lng;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getTotal_distance() {
            return total_distance;
        }

        public String getTotal_time() {
            return total_time;
        }

        public String getTotal_fare() {
            return total_fare;
        }

        public String getBase_fare() {
            return base_fare;
        }
    }
}
