package stubserver;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The stub server's data: the records of the files in stubs/data (their field names are the JSON
 * keys there), the passengers and rides it keeps, and the distance and fare arithmetic.
 */
final class Model {
    private Model() {
    }

    static class Settings {
        int current_version, wait_time, future_trip_notification_time, page_size;
        double city_lat, city_lng, served_radius_km, driver_search_radius_km, geocode_radius_km, avg_speed_kmph, tax_percent;
        String currency, merchant_name;
        Map<String, String> units;
    }

    static class Place {
        String id, name, address;
        double lat, lng;
    }

    static class Cab {
        String id, name, logo;
        int transport_type, electric;
        boolean active, out_station_enabled;
        double surge, base_fare, per_km, per_min, min_fare, advance_booking_fee;
    }

    static class Driver {
        String id, first_name, last_name, mobile, cab_id, registration_number, vehicle_model;
        double rating, lat, lng, bearing;
        transient int votes = 10;
        transient Ride ride;

        String name() {
            return (first_name + " " + last_name).trim();
        }
    }

    /** An outstation fare of one cab type, served as the app's OutstationFare. */
    static class OutFare {
        int vehicle_type_id, active, fare_user_type, per_day_km;
        String short_name, name, per_day_charge, per_day_km_charge, advance_booking_fee;
    }

    /** A rental package, served as the app's RentalFare. */
    static class RentalFare {
        int id, vehicle_type_id, passenger_rental_hours, passenger_rental_distance, active;
        String name, passenger_rental_amount, passenger_per_km_charge, passenger_hourly_rent,
                passenger_cancellation_rate, passenger_advance_booking_fee;
    }

    /** A promo code, served as the app's PromoCodes.Data; discount_type 1 is flat, 2 a percentage. */
    static class Coupon {
        int id, discount_type, cash_payment, card_payment;
        String name, code, date_start, date_end, min_ride_amount, discount, from_user_name, from_user_mobile;
    }

    static class Passenger {
        String id, name, email, mobile;
        transient String picture, deviceToken, referralCode;
    }

    /** An estimate; booked once it has a status. */
    static class Ride {
        String id, bookingType, tripType, paymentType, status, dateTime, startTime, endTime, sAddr, dAddr;
        Passenger passenger;
        Cab cab;
        Driver driver;
        OutFare out;
        RentalFare pack;
        Coupon coupon;
        Integer rating;
        double sLat, sLng, dLat, dLng, estKm, estMin, travelledKm;
        boolean paid, payLater;

        /** The distance charged: the one driven once the ride has ended (outstation keeps its estimate). */
        double chargedKm() {
            return endTime != null && travelledKm > 0 && !"3".equals(bookingType) ? travelledKm : estKm;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Initial bearing from the first point to the second, in degrees 0..360. */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(f2), x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String f(String pattern, Object... args) {
        return String.format(Locale.ROOT, pattern, args);
    }

    /**
     * The bill of a ride, line by line (lines of 0 left out), by booking type: 1 now and 2 later
     * from the cab type's rates, 3 outstation from its per-day fare, 4 rental from its package; then
     * tax and the promo code's discount.
     */
    static LinkedHashMap<String, Double> bill(Ride r, double taxPercent) {
        LinkedHashMap<String, Double> b = new LinkedHashMap<>();
        double km = r.chargedKm();
        if ("3".equals(r.bookingType)) {
            int days = (int) Math.max(1, Math.ceil(km / r.out.per_day_km));
            put(b, f("Day Charge (%d day%s)", days, days > 1 ? "s" : ""), days * num(r.out.per_day_charge));
            put(b, f("Extra Distance (%.1f km)", Math.max(0, km - days * r.out.per_day_km)),
                    Math.max(0, km - days * r.out.per_day_km) * num(r.out.per_day_km_charge));
            put(b, "Advance Booking Fee", num(r.out.advance_booking_fee));
        } else if ("4".equals(r.bookingType)) {
            double extra = Math.max(0, km - r.pack.passenger_rental_distance);
            put(b, "Package (" + r.pack.name + ")", num(r.pack.passenger_rental_amount));
            put(b, f("Extra Distance (%.1f km)", extra), extra * num(r.pack.passenger_per_km_charge));
            put(b, "Advance Booking Fee", num(r.pack.passenger_advance_booking_fee));
        } else {
            Cab c = r.cab;
            put(b, "Base Fare", c.base_fare);
            put(b, f("Distance Fare (%.1f km)", km), km * c.per_km);
            put(b, f("Time Fare (%d min)", Math.round(r.estMin)), r.estMin * c.per_min);
            put(b, "Surcharge", sum(b) * (c.surge - 1));
            put(b, "Minimum Fare", Math.max(0, c.min_fare - sum(b)));
            put(b, "Advance Booking Fee", "2".equals(r.bookingType) ? c.advance_booking_fee : 0);
        }
        put(b, f("Tax (%s%%)", new java.math.BigDecimal(String.valueOf(taxPercent)).stripTrailingZeros().toPlainString()),
                sum(b) * taxPercent / 100);
        if (r.coupon != null) {
            double total = sum(b), d = num(r.coupon.discount);
            put(b, "Discount (" + r.coupon.code + ")", -Math.min(total, r.coupon.discount_type == 1 ? d : total * d / 100));
        }
        return b;
    }

    static double sum(Map<String, Double> bill) {
        double s = 0;
        for (double v : bill.values()) s += v;
        return s;
    }

    private static void put(Map<String, Double> bill, String key, double value) {
        if (Math.abs(value) >= 0.005) bill.put(key, value);
    }
}
