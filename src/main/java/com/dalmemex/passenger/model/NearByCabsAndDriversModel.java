/*
 * Gson model of the near-by listings reply. The top-level data object holds the category list, the
 * driver list and the logo base path, each filled from the JSON key named on its field. Driver
 * values stay as raw strings for callers to parse. Category is the only Parcelable type: it writes
 * and reads its nine fields in one fixed order so that a parsed list can be put into a Bundle.
 */
package com.dalmemex.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of near-by-listings: the cab categories offered at a point, the drivers of the asked
 * vehicle type around it, and the base URL of the category logos.
 */
public class NearByCabsAndDriversModel extends BaseModel {
    /**
     * Null if the reply has no data key; Gson leaves fields without a matching key at their Java
     * default.
     */
    Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * This list and the drivers list are null, not empty, when their key is missing from the
         * reply.
         */
        List<Category> categories;
        List<Drivers> drivers;
        @SerializedName("categories_image_path")
        String categoriesImagePath;

        public List<Category> getCategories() {
            return categories;
        }

        public List<Drivers> getDrivers() {
            return drivers;
        }

        public String getCategoriesImagePath() {
            return categoriesImagePath;
        }
    }

    /**
     * One nearby driver. Coordinates and bearing arrive as numeric strings.
     */
    public static class Drivers {
        @SerializedName("current_latitude")
        String currentLatitude;
        @SerializedName("current_longitude")
        String currentLongitude;
        /**
         * The "0" default is kept only when the reply has no bearing key at all; an explicit JSON
         * null replaces it with null.
         */
        String bearing = "0";

        public String getCurrentLatitude() {
            return currentLatitude;
        }

        public String getCurrentLongitude() {
            return currentLongitude;
        }

        public String getBearing() {
            return bearing;
        }
    }

    /**
     * One cab category. It is Parcelable so a list of them can travel in a fragment's arguments;
     * writeToParcel and the Parcel constructor handle the same fields in the same order.
     */
    public static class Category implements Parcelable {
        String id, name, logo, surcharge;
        @SerializedName("transport_type")
        int transportType;
        int electric;
        @SerializedName("is_active")
        boolean active;
        @SerializedName("with_fare_settings")
        boolean withFareSettings;
        @SerializedName("out_station_enabled")
        boolean outStationEnabled;

        /**
         * Reads in exactly the order writeToParcel writes: four strings, two ints, then the three
         * booleans as bytes. Adding, removing or reordering a field in one method but not the
         * other shifts every later value.
         */
        protected Category(Parcel in) {
            id = in.readString();
            name = in.readString();
            logo = in.readString();
            surcharge = in.readString();
            transportType = in.readInt();
            electric = in.readInt();
            // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte
            // reads back as true.
            active = in.readByte() != 0;
            withFareSettings = in.readByte() != 0;
            outStationEnabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(logo);
            dest.writeString(surcharge);
            dest.writeInt(transportType);
            dest.writeInt(electric);
            dest.writeByte((byte) (active ? 1 : 0));
            dest.writeByte((byte) (withFareSettings ? 1 : 0));
            dest.writeByte((byte) (outStationEnabled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are among the contents.
            return 0;
        }

        /**
         * Android requires a public static field named CREATOR on a Parcelable, and uses it to
         * rebuild Category objects and arrays of them from a Parcel.
         */
        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getSurcharge() {
            return surcharge;
        }

        public int getTransportType() {
            return transportType;
        }

        public int getElectric() {
            return electric;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isWithFareSettings() {
            return withFareSettings;
        }

        public boolean isOutStationEnabled() {
            return outStationEnabled;
        }
    }
}
