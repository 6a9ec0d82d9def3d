/*
 * Gson model of the outstation cab-type reply. The JSON keys map to fields through @SerializedName
 * and @Expose. The reply holds one common_data block with an image base path and a data list of
 * cab types, and each cab type carries its own list of fare entries. OutStationCabsActivity keeps
 * only the cab types whose has_fare_settings is true. OutStationCabsAdapter joins the image path
 * to each logo and shows the first fare entry whose fare_user_type is 1.
 */
package com.dalmemex.passenger.view.outstation;

import com.dalmemex.passenger.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutStationCabs extends BaseModel {

    /**
     * One block for the whole reply; the adapter puts its image path in front of every cab's logo.
     */
    @SerializedName("common_data")
    @Expose
    private CommonData commonData;
    /**
     * Every cab type returned. The activity copies into its own list, in the order received, only
     * those whose has_fare_settings is true.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public CommonData getCommonData() {
        return commonData;
    }

    public void setCommonData(CommonData commonData) {
        this.commonData = commonData;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One cab type. The adapter reads id and name for the selection callback, logo for the image,
     * active for greying out, and the fare list for the prices.
     */
    public class Data {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("short_name")
        @Expose
        private String shortName;
        @SerializedName("logo")
        @Expose
        private String logo;
        /**
         * Compared with 1 by isActiveCab. The adapter compares it with 2 and disables the row's
         * radio button for that value.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        @SerializedName("has_fare_settings")
        @Expose
        private Boolean hasFareSettings;
        /**
         * A cab can carry several fare entries; the adapter shows only the first whose
         * fare_user_type equals 1.
         */
        @SerializedName("outstationFare")
        @Expose
        private List<OutstationFare> outstationFare = null;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Boolean getHasFareSettings() {
            return hasFareSettings;
        }

        public void setHasFareSettings(Boolean hasFareSettings) {
            this.hasFareSettings = hasFareSettings;
        }

        public List<OutstationFare> getOutstationFare() {
            return outstationFare;
        }

        public void setOutstationFare(List<OutstationFare> outstationFare) {
            this.outstationFare = outstationFare;
        }



        /**
         * True only when active equals 1; any other value counts as not active here.
         */
        public boolean isActiveCab(){

            return this.active == 1;
        }

    }

    public class CommonData {

        /**
         * Joined directly to each logo with no separator added, so the path or the logo name must
         * already carry any slash.
         */
        @SerializedName("cab_type_image_path")
        @Expose
        private String cabTypeImagePath;

        public String getCabTypeImagePath() {
            return cabTypeImagePath;
        }

        public void setCabTypeImagePath(String cabTypeImagePath) {
            this.cabTypeImagePath = cabTypeImagePath;
        }

    }
    /**
     * Charges arrive as strings and are shown verbatim after the currency unit; only perDayKm and
     * fareUserType are numeric.
     */
    public class OutstationFare {

        @SerializedName("fare_user_type")
        @Expose
        private Integer fareUserType;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("per_day_charge")
        @Expose
        private String perDayCharge;
        @SerializedName("per_day_km")
        @Expose
        private Integer perDayKm;
        @SerializedName("per_day_km_charge")
        @Expose
        private String perDayKmCharge;
        @SerializedName("advance_booking_fee")
        @Expose
        private String advanceBookingFee;

        public Integer getFareUserType() {
            return fareUserType;
        }

        public void setFareUserType(Integer fareUserType) {
            this.fareUserType = fareUserType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPerDayCharge() {
            return perDayCharge;
        }

        public void setPerDayCharge(String perDayCharge) {
            this.perDayCharge = perDayCharge;
        }

        public Integer getPerDayKm() {
            return perDayKm;
        }

        public void setPerDayKm(Integer perDayKm) {
            this.perDayKm = perDayKm;
        }

        public String getPerDayKmCharge() {
            return perDayKmCharge;
        }

        public void setPerDayKmCharge(String perDayKmCharge) {
            this.perDayKmCharge = perDayKmCharge;
        }

        public String getAdvanceBookingFee() {
            return advanceBookingFee;
        }

        public void setAdvanceBookingFee(String advanceBookingFee) {
            this.advanceBookingFee = advanceBookingFee;
        }

    }

}
