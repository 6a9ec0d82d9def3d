/*
 * Holds the list of cab types offered to the passenger, plus common data that applies to all of
 * them: the image path and the app id. Each Data entry is a static nested Parcelable, so it can be
 * passed between Android components on its own. The flag methods on Data decide whether a type is
 * active and whether it uses fare settings. For ids "outstation" and "rental" in any letter case,
 * both answers are always true.
 */
package com.dalmemex.passenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmemex.passenger.utils.ValidationUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CabTypeModel extends BaseModel implements Serializable {
    List<Data> data;
    /**
     * Gson maps the JSON key common_data onto this field, and app_id onto appId inside it.
     */
    @Expose
    @SerializedName(value = "common_data")
    CommonData commonData;
    
    public List<Data> getData() {
        return data;
    }
    
    public CommonData getCommonData() {
        return commonData;
    }
    
    public class CommonData implements Serializable {
        String cab_type_image_path;
        @Expose
        @SerializedName(value = "app_id")
        String appId;
        
        public String getCab_type_image_path() {
            return cab_type_image_path;
        }
        
        public String getAppId() {
            return appId;
        }
    }
    
    /**
     * Unlike the other nested classes here, this one is static, so CREATOR can build instances
     * without an enclosing CabTypeModel.
     */
    public static class Data implements Parcelable {
        String id, name, logo;
        /**
         * Starts as "0", which isActive treats as inactive unless the id is outstation or rental.
         */
        String active = "0";
        int outstation_enabled;
        String surcharge;
        boolean has_fare_settings;
        
        /**
         * No-argument constructor, kept next to the Parcel constructor so instances can still be
         * created without a Parcel.
         */
        public Data() {}
        
        /**
         * The read order must match writeToParcel exactly: id, name, logo, active,
         * outstation_enabled, has_fare_settings, surcharge.
         */
        protected Data(Parcel in) {
            id = in.readString();
            name = in.readString();
            logo = in.readString();
            active = in.readString();
            outstation_enabled = in.readInt();
            has_fare_settings = in.readByte() != 0;
            surcharge = in.readString();
        }
        
        /**
         * Android uses this to rebuild Data from a Parcel through the protected constructor, and
         * to allocate typed arrays.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }
            
            @Override
            public Data[] newArray(int size) {
                return new Data[size];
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
        
        public String getActive() {
            return active;
        }
        
        public int getOutstation_enabled() {
            return outstation_enabled;
        }
        
        public String getSurcharge() {
            return surcharge;
        }
        
        /**
         * True whenever ValidationUtils.isEmpty says the surcharge string is not empty. Any
         * non-empty value counts, whatever it holds.
         */
        public boolean isSurchargeActive() {
            return !ValidationUtils.isEmpty(surcharge);
        }
        
        /**
         * The id check comes first, so id "RENTAL" with active "0" gives true, while id "mini"
         * with active "0" gives false. Calling this on a Data whose id is null throws
         * NullPointerException.
         */
        public boolean isActive() {
            return (
                    getId().equalsIgnoreCase("outstation") || 
                            getId().equalsIgnoreCase("rental") ||
                            getActive().equalsIgnoreCase("1"));
        }
        
        /**
         * Only the exact value 1 counts as enabled; 0, 2 or any other number gives false.
         */
        public boolean isOutStationEnabled() {
            return getOutstation_enabled() == 1;
        }
        
        public boolean isHasFareSettings() {
            return has_fare_settings;
        }
        
        /**
         * Uses the same outstation or rental id rule as isActive, and otherwise falls back to
         * has_fare_settings.
         */
        public boolean isWithFareSettings() {
            return (  getId().equalsIgnoreCase("outstation") ||
                    getId().equalsIgnoreCase("rental") ||
                    isHasFareSettings());
        }
        
        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(logo);
            dest.writeString(active);
            dest.writeInt(outstation_enabled);
            // The boolean is written as a single byte of 1 or 0. The reading constructor treats
            // any non-zero byte as true.
            dest.writeByte((byte) (has_fare_settings ? 1 : 0));
            dest.writeString(surcharge);
        }
    }
}
