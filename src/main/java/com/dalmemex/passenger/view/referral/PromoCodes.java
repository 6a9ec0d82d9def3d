/*
 * Maps a server response holding a list of promo code entries, read through BaseModel's shared
 * fields plus data. Each Data entry carries one code with its name, validity dates, minimum ride
 * amount, discount and the referring user's details, bound to JSON keys by SerializedName. The
 * activity reads the list and the adapter shows the code and the referrer's name from each entry.
 */
package com.dalmemex.passenger.view.referral;

import com.dalmemex.passenger.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoCodes extends BaseModel {

    /**
     * This stays null when the response has no data key, and the activity treats that case as an
     * empty list.
     */
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    /**
     * Dates, amounts and the discount are kept as raw strings just as they are sent, and no
     * parsing or checking happens here.
     */
    class Data {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("date_start")
        @Expose
        private String dateStart;
        @SerializedName("date_end")
        @Expose
        private String dateEnd;
        @SerializedName("min_ride_amount")
        @Expose
        private String minRideAmount;
        @SerializedName("discount")
        @Expose
        private String discount;
        /**
         * These are boxed Integer values, so a missing key leaves null, and unboxing that into an
         * int would throw.
         */
        @SerializedName("discount_type")
        @Expose
        private Integer discountType;
        @SerializedName("cash_payment")
        @Expose
        private Integer cashPayment;
        @SerializedName("card_payment")
        @Expose
        private Integer cardPayment;
        /**
         * The adapter shows this name and its first letter, and falls back to a placeholder when
         * it is empty.
         */
        @SerializedName("from_user_name")
        @Expose
        private String fromUserName;
        @SerializedName("from_user_mobile")
        @Expose
        private String fromUserMobile;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getDateStart() {
            return dateStart;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getMinRideAmount() {
            return minRideAmount;
        }

        public String getDiscount() {
            return discount;
        }

        public Integer getDiscountType() {
            return discountType;
        }

        public Integer getCashPayment() {
            return cashPayment;
        }

        public Integer getCardPayment() {
            return cardPayment;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getFromUserMobile() {
            return fromUserMobile;
        }
    }
}
