/*
 * Holds the login response for the passenger account: the id, name, contact details, picture,
 * access token, referral code, an integer rating and the display units for money, distance and
 * time. Units is its own inner class, reached through Data.getUnits().
 */
package com.dalmemex.passenger.model;

public class LoginModel extends BaseModel {
    Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        String
                id,
                name,
                mobile,
                picture,
                email,
                access_token,
                referral_code;
        /**
         * An int here, while the driver rating in BootModel is a string, so a fractional value
         * cannot be stored in this field.
         */
        int rating;
        Units units;

        /**
         * Prints every field of Data. Units does not override toString, so units appears in
         * Object's default class-and-hash form, or as null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", picture='" + picture + '\'' +
                    ", email='" + email + '\'' +
                    ", referral_code='" + referral_code + '\'' +
                    ", rating=" + rating +
                    ", access_token='" + access_token + '\'' +
                    ", units=" + units +
                    '}';
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPicture() {
            return picture;
        }

        public String getAccess_token() {
            return access_token;
        }

        public Units getUnits() {
            return units;
        }

        public int getRating() {
            return rating;
        }

        public String getReferral_code() {
            return referral_code;
        }

    }

    /**
     * Gives the unit labels as three separate strings, for money, distance and time.
     */
    public class Units {
        String unit_money, unit_distance, unit_time;

        public String getUnit_money() {
            return unit_money;
        }

        public String getUnit_distance() {
            return unit_distance;
        }

        public String getUnit_time() {
            return unit_time;
        }
    }
}
