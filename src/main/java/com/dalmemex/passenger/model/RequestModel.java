/*
 * Holds a ride request: its id, booking type, status, and source and destination addresses with
 * coordinates. The fields mirror part of BootModel.Data, but there are no helpers here, so callers
 * get every coordinate as a raw string and must parse it themselves.
 */
package com.dalmemex.passenger.model;

import java.io.Serializable;

public class RequestModel extends BaseModel implements Serializable {
    Data data;
    
    public Data getData() {
        return data;
    }
    
    public class Data implements Serializable {
        /**
         * None of these fields has a setter, so their values are only those read from the
         * response. Each is null when its key is missing.
         */
        String id,
                booking_type,
                ride_status,
                source_address,
                source_lat,
                source_lng,
                destination_address,
                dest_lat,
                dest_lng;
        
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
    }
}
