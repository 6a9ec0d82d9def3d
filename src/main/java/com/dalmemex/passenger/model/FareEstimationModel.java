/*
 * Holds the fare estimate returned for a trip: the place names, estimated time and distance, fare
 * including tax, wait time and related ride request fields. Most values stay as strings. The fare
 * is a double and the wait time an int.
 */
package com.dalmemex.passenger.model;

import java.io.Serializable;

public class FareEstimationModel extends BaseModel implements Serializable {
    Data data;
    
    public Data getData() {
        return data;
    }
    
    /**
     * Inner class, so an instance keeps a reference to its FareEstimationModel, and serializing it
     * writes that model too.
     */
    public class Data implements Serializable {
        String source_name,
                destination_name,
                estimate_time,
                estimate_distance,
                ride_request_id, outstanding_balance;

        String future_trip_notification_time;

        /**
         * A primitive double, so it reads 0.0 when the response leaves it out.
         */
        double fareWithTax;
        int wait_time;
        String vehicleType, auto_discount;


        /**
         * Lists every field except auto_discount. Every value except wait_time is wrapped in
         * single quotes, the double fare included.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "source_name='" + source_name + '\'' +
                    ", destination_name='" + destination_name + '\'' +
                    ", estimate_time='" + estimate_time + '\'' +
                    ", estimate_distance='" + estimate_distance + '\'' +
                    ", fareWithTax='" + fareWithTax + '\'' +
                    ", ride_request_id='" + ride_request_id + '\'' +
                    ", outstanding_balance='" + outstanding_balance + '\'' +
                    ", future_trip_notification_time='" + future_trip_notification_time + '\'' +
                    ", wait_time=" + wait_time +
                    ", vehicleType='" + vehicleType + '\'' +
                    '}';
        }
     

        public String getAuto_discount() {
            return auto_discount;
        }

        public String getSource_name() {
            return source_name;
        }

        public String getDestination_name() {
            return destination_name;
        }

        public String getEstimate_time() {
            return estimate_time;
        }

        public String getEstimate_distance() {
            return estimate_distance;
        }

        public double getFareWithTax() {
            return fareWithTax;

        }

        public String getRide_request_id() {
            return ride_request_id;
        }


        public String getOutstanding_balance() {
            return outstanding_balance;
        }

        /**
         * Returns "0" when the field is null, so callers always get a string.
         */
        public String getFuture_trip_notification_time() {
            return future_trip_notification_time != null ? future_trip_notification_time : "0";
        }

        public int getWait_time() {
            return wait_time;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        /**
         * The only setter, so vehicleType can be filled or replaced after parsing.
         */
        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }


    }
}
