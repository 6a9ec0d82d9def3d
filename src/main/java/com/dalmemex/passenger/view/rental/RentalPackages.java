/*
 * Models a rental package response for Gson: a list of Data entries, each with a list of
 * RentalFare rows carrying the fare, tax and commission figures for one package. Fields marked
 * @SerializedName take the snake_case JSON key, while @Expose only matters when Gson is built to
 * skip unmarked fields. Both nested types are inner classes, so each instance can hold a reference
 * to an enclosing RentalPackages object.
 */
package com.dalmemex.passenger.view.rental;

import com.dalmemex.passenger.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The fragment puts a fare list into a Bundle with putSerializable, and an inner fare that holds a
 * reference to this outer object has that object written by Java serialization along with it.
 */
public class RentalPackages extends BaseModel implements Serializable
{

    private List<Data> data = null;

    /**
     * Returns the list itself, so changes made through it show up in this object; null when
     * nothing set it.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One group of packages with its own id, name and logo string, owning the fares listed under
     * the "rentalFare" key.
     */
    public class Data implements Serializable
    {

        /**
         * Boxed Integer so an absent or null JSON id stays null instead of becoming 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("logo")
        @Expose
        private String logo;
        /**
         * Nested array of fare rows for this group; stays null if the key is missing.
         */
        @SerializedName("rentalFare")
        @Expose
        private List<RentalFare> rentalFare = null;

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

        /**
         * The logo is a plain string; no loading or URL handling occurs here.
         */
        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        /**
         * Returns the same list the object holds, so edits through it change this Data.
         */
        public List<RentalFare> getRentalFare() {
            return rentalFare;
        }

        public void setRentalFare(List<RentalFare> rentalFare) {
            this.rentalFare = rentalFare;
        }

    }

    /**
     * One rental fare row. Each charge field comes in a passenger_ and a driver_ form with the
     * same suffix, so both sides hold a parallel set of amount, distance, hours, hourly rent,
     * per-km, waiting, booking, cancellation, tax and commission values.
     */
    public class RentalFare implements Serializable
    {

        /**
         * Read by the fragment as the package id returned to the activity.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Kept as the raw Integer from JSON; its codes are not interpreted anywhere in this class.
         */
        @SerializedName("is_global_fare")
        @Expose
        private Integer isGlobalFare;
        @SerializedName("branch_id")
        @Expose
        private Integer branchId;
        /**
         * The package name the fragment passes back unchanged as the package_name extra.
         */
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Read by the fragment and auto-unboxed to int there, so it has to be present in any row
         * the user can select.
         */
        @SerializedName("vehicle_type_id")
        @Expose
        private Integer vehicleTypeId;
        /**
         * Money values are Strings exactly as the JSON gives them; nothing here parses or rounds
         * them.
         */
        @SerializedName("passenger_rental_amount")
        @Expose
        private String passengerRentalAmount;
        /**
         * Distance and hours are Integers, unlike the String money fields, so these keys need
         * whole-number values.
         */
        @SerializedName("passenger_rental_distance")
        @Expose
        private Integer passengerRentalDistance;
        @SerializedName("passenger_rental_hours")
        @Expose
        private Integer passengerRentalHours;
        @SerializedName("passenger_hourly_rent")
        @Expose
        private String passengerHourlyRent;
        @SerializedName("passenger_per_km_charge")
        @Expose
        private String passengerPerKmCharge;
        @SerializedName("passenger_initial_waiting_fare")
        @Expose
        private String passengerInitialWaitingFare;
        @SerializedName("passenger_advance_booking_fee")
        @Expose
        private String passengerAdvanceBookingFee;
        /**
         * The cancellation rate is a String while its free-minutes partner is an Integer, so the
         * two are read with different types.
         */
        @SerializedName("passenger_cancellation_rate")
        @Expose
        private String passengerCancellationRate;
        /**
         * Whole number held in an Integer; like the other boxed fields, null when the key is
         * absent.
         */
        @SerializedName("passenger_cancellation_free_minutes")
        @Expose
        private Integer passengerCancellationFreeMinutes;
        /**
         * Driver-side twin of passenger_rental_amount; the two sides are separate keys and nothing
         * here links or compares them.
         */
        @SerializedName("driver_rental_amount")
        @Expose
        private String driverRentalAmount;
        @SerializedName("driver_rental_distance")
        @Expose
        private Integer driverRentalDistance;
        @SerializedName("driver_rental_hours")
        @Expose
        private Integer driverRentalHours;
        @SerializedName("driver_hourly_rent")
        @Expose
        private String driverHourlyRent;
        @SerializedName("driver_per_km_charge")
        @Expose
        private String driverPerKmCharge;
        @SerializedName("driver_initial_waiting_fare")
        @Expose
        private String driverInitialWaitingFare;
        @SerializedName("driver_advance_booking_fee")
        @Expose
        private String driverAdvanceBookingFee;
        @SerializedName("driver_cancellation_rate")
        @Expose
        private String driverCancellationRate;
        @SerializedName("driver_cancellation_free_minutes")
        @Expose
        private Integer driverCancellationFreeMinutes;
        /**
         * Type code paired with the passenger and driver tax values below; the code is stored, not
         * applied, in this class.
         */
        @SerializedName("tax_type")
        @Expose
        private Integer taxType;
        @SerializedName("passenger_tax_value")
        @Expose
        private String passengerTaxValue;
        @SerializedName("driver_tax_value")
        @Expose
        private String driverTaxValue;
        /**
         * Same pattern as tax: one type code and separate passenger and driver values, all left
         * unparsed.
         */
        @SerializedName("commission_type")
        @Expose
        private Integer commissionType;
        @SerializedName("passenger_commission_value")
        @Expose
        private String passengerCommissionValue;
        @SerializedName("driver_commission_value")
        @Expose
        private String driverCommissionValue;
        /**
         * Integer from JSON, not a boolean; this class does not filter fares by it.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        /**
         * Timestamps stay as the raw strings from JSON with no date parsing.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        private String cabLogo;
        private String cabName;
        private Integer cabId;

        /**
         * The getter and setter pairs below read and write the fields directly, with no validation
         * or conversion.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getIsGlobalFare() {
            return isGlobalFare;
        }

        public void setIsGlobalFare(Integer isGlobalFare) {
            this.isGlobalFare = isGlobalFare;
        }

        public Integer getBranchId() {
            return branchId;
        }

        public void setBranchId(Integer branchId) {
            this.branchId = branchId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the boxed value; the fragment's int assignment unboxes it.
         */
        public Integer getVehicleTypeId() {
            return vehicleTypeId;
        }

        public void setVehicleTypeId(Integer vehicleTypeId) {
            this.vehicleTypeId = vehicleTypeId;
        }

        /**
         * Returned as the original String, so any display formatting is left to the caller.
         */
        public String getPassengerRentalAmount() {
            return passengerRentalAmount;
        }

        public void setPassengerRentalAmount(String passengerRentalAmount) {
            this.passengerRentalAmount = passengerRentalAmount;
        }

        public Integer getPassengerRentalDistance() {
            return passengerRentalDistance;
        }

        public void setPassengerRentalDistance(Integer passengerRentalDistance) {
            this.passengerRentalDistance = passengerRentalDistance;
        }

        public Integer getPassengerRentalHours() {
            return passengerRentalHours;
        }

        public void setPassengerRentalHours(Integer passengerRentalHours) {
            this.passengerRentalHours = passengerRentalHours;
        }

        public String getPassengerHourlyRent() {
            return passengerHourlyRent;
        }

        public void setPassengerHourlyRent(String passengerHourlyRent) {
            this.passengerHourlyRent = passengerHourlyRent;
        }

        public String getPassengerPerKmCharge() {
            return passengerPerKmCharge;
        }

        public void setPassengerPerKmCharge(String passengerPerKmCharge) {
            this.passengerPerKmCharge = passengerPerKmCharge;
        }

        public String getPassengerInitialWaitingFare() {
            return passengerInitialWaitingFare;
        }

        public void setPassengerInitialWaitingFare(String passengerInitialWaitingFare) {
            this.passengerInitialWaitingFare = passengerInitialWaitingFare;
        }

        public String getPassengerAdvanceBookingFee() {
            return passengerAdvanceBookingFee;
        }

        public void setPassengerAdvanceBookingFee(String passengerAdvanceBookingFee) {
            this.passengerAdvanceBookingFee = passengerAdvanceBookingFee;
        }

        public String getPassengerCancellationRate() {
            return passengerCancellationRate;
        }

        public void setPassengerCancellationRate(String passengerCancellationRate) {
            this.passengerCancellationRate = passengerCancellationRate;
        }

        public Integer getPassengerCancellationFreeMinutes() {
            return passengerCancellationFreeMinutes;
        }

        public void setPassengerCancellationFreeMinutes(Integer passengerCancellationFreeMinutes) {
            this.passengerCancellationFreeMinutes = passengerCancellationFreeMinutes;
        }

        public String getDriverRentalAmount() {
            return driverRentalAmount;
        }

        public void setDriverRentalAmount(String driverRentalAmount) {
            this.driverRentalAmount = driverRentalAmount;
        }

        public Integer getDriverRentalDistance() {
            return driverRentalDistance;
        }

        public void setDriverRentalDistance(Integer driverRentalDistance) {
            this.driverRentalDistance = driverRentalDistance;
        }

        public Integer getDriverRentalHours() {
            return driverRentalHours;
        }

        public void setDriverRentalHours(Integer driverRentalHours) {
            this.driverRentalHours = driverRentalHours;
        }

        public String getDriverHourlyRent() {
            return driverHourlyRent;
        }

        public void setDriverHourlyRent(String driverHourlyRent) {
            this.driverHourlyRent = driverHourlyRent;
        }

        public String getDriverPerKmCharge() {
            return driverPerKmCharge;
        }

        public void setDriverPerKmCharge(String driverPerKmCharge) {
            this.driverPerKmCharge = driverPerKmCharge;
        }

        public String getDriverInitialWaitingFare() {
            return driverInitialWaitingFare;
        }

        public void setDriverInitialWaitingFare(String driverInitialWaitingFare) {
            this.driverInitialWaitingFare = driverInitialWaitingFare;
        }

        public String getDriverAdvanceBookingFee() {
            return driverAdvanceBookingFee;
        }

        public void setDriverAdvanceBookingFee(String driverAdvanceBookingFee) {
            this.driverAdvanceBookingFee = driverAdvanceBookingFee;
        }

        public String getDriverCancellationRate() {
            return driverCancellationRate;
        }

        public void setDriverCancellationRate(String driverCancellationRate) {
            this.driverCancellationRate = driverCancellationRate;
        }

        public Integer getDriverCancellationFreeMinutes() {
            return driverCancellationFreeMinutes;
        }

        public void setDriverCancellationFreeMinutes(Integer driverCancellationFreeMinutes) {
            this.driverCancellationFreeMinutes = driverCancellationFreeMinutes;
        }

        public Integer getTaxType() {
            return taxType;
        }

        public void setTaxType(Integer taxType) {
            this.taxType = taxType;
        }

        public String getPassengerTaxValue() {
            return passengerTaxValue;
        }

        public void setPassengerTaxValue(String passengerTaxValue) {
            this.passengerTaxValue = passengerTaxValue;
        }

        public String getDriverTaxValue() {
            return driverTaxValue;
        }

        public void setDriverTaxValue(String driverTaxValue) {
            this.driverTaxValue = driverTaxValue;
        }

        public Integer getCommissionType() {
            return commissionType;
        }

        public void setCommissionType(Integer commissionType) {
            this.commissionType = commissionType;
        }

        public String getPassengerCommissionValue() {
            return passengerCommissionValue;
        }

        public void setPassengerCommissionValue(String passengerCommissionValue) {
            this.passengerCommissionValue = passengerCommissionValue;
        }

        public String getDriverCommissionValue() {
            return driverCommissionValue;
        }

        public void setDriverCommissionValue(String driverCommissionValue) {
            this.driverCommissionValue = driverCommissionValue;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        /**
         * The cab accessors work like the others; each cab field stays null until its setter runs
         * or a JSON key of the same name is read.
         */
        public Integer getCabId() {
            return cabId;
        }

        public void setCabId(Integer cabId) {
            this.cabId = cabId;
        }

        public String getCabName() {
            return cabName;
        }

        public void setCabName(String cabName) {
            this.cabName = cabName;
        }

        public String getCabLogo() {
            return cabLogo;
        }

        public void setCabLogo(String cabLogo) {
            this.cabLogo = cabLogo;
        }

    }
}
