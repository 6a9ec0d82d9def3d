/*
 * Holds one page of the passenger's trip list as parsed from the trip endpoints, together with
 * shared image base URLs and paging data. Data wraps the list of Items and a Meta block, and
 * CommonData carries separate base URLs for driver and vehicle images. Every field is read only
 * through a getter, and nothing here sets one, so values come only from deserializing a response.
 * Two Items getters add defaults: a missing vehicle type reads as an empty string and a blank
 * rating reads as zero.
 */
package com.dalmemex.passenger.model;

import java.io.Serializable;
import java.util.List;

public class TripListModel extends BaseModel implements Serializable {
    CommonData common_data;
    Data data;
    String _base_image_url;

    public CommonData getCommon_data() {
        return common_data;
    }

    public Data getData() {
        return data;
    }

    public String get_base_image_url() {
        return _base_image_url;
    }

    public class Data implements Serializable {
        List<Items> items;

        Meta _meta;

        public List<Items> getItems() {
            return items;
        }

        public Meta get_meta() {
            return _meta;
        }
    }

    public class Meta implements Serializable {
        /**
         * Paging counters for the list, which callTrips requests one page at a time; comparing
         * currentPage with pageCount tells whether later pages remain.
         */
        int totalCount, pageCount, currentPage, perPage;

        public int getTotalCount() {
            return totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPerPage() {
            return perPage;
        }
    }

    public class CommonData implements Serializable {
        String driver_base_image_url, vehicle_base_image_url;

        public String getDriver_base_image_url() {
            return driver_base_image_url;
        }

        public String getVehicle_base_image_url() {
            return vehicle_base_image_url;
        }
    }

    public class Items implements Serializable {
        /**
         * Every trip attribute is kept as a String, including numeric ones such as fare, rating
         * and distance, so any arithmetic needs parsing first, as getRatingDecimal does for the
         * rating.
         */
        String id, reference_number, ride_date_time, start_time, end_time,
                driver_name, picture, source_address, destination_address,
                rating, total_fare, initial_waiting_time, tax, distance_fare_per_km,
                distance, travel_time, payment_type, is_electric, booking_type,
                vehicle_logo, ride_status, vehicle_type;

        public String getRide_status() {
            return ride_status;
        }

        public String getVehicle_type() {
            // Returns an empty string instead of null when the response omits the vehicle type, so
            // callers can compare or display it without a null check.
            return vehicle_type == null ? "" : vehicle_type;
        }

        public String getIs_electric() {
            return is_electric;
        }

        public String getId() {
            return id;
        }

        public String getReference_number() {
            return reference_number;
        }

        public String getRide_date_time() {
            return ride_date_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getPicture() {
            return picture;
        }

        public String getSource_address() {
            return source_address;
        }

        public String getDestination_address() {
            return destination_address;
        }

        public String getRating() {
            return rating;
        }

        public String getTotal_fare() {
            return total_fare;
        }

        public String getDistance() {
            return distance;
        }

        public String getTravel_time() {
            return travel_time;
        }

        public String getDistance_fare_per_km() {
            return distance_fare_per_km;
        }

        public String getTax() {
            return tax;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getInitial_waiting_time() {
            return initial_waiting_time;
        }

        public String getVehicle_logo() {
            return vehicle_logo;
        }

        public String getBooking_type() {
            return booking_type;
        }

        /**
         * Converts the text rating to a float: null, empty or whitespace-only gives 0, so "  "
         * gives 0.0, while "4.5" gives 4.5. Any other text that is not a valid number makes
         * Float.parseFloat throw NumberFormatException.
         */
        public float getRatingDecimal() {
            if (getRating() == null || getRating().trim().length() == 0) {
                return 0;
            } else {
                return Float.parseFloat(getRating());
            }
        }
    }
}
