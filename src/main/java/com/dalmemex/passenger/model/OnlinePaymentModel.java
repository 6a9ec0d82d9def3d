/*
 * Gson model of the reply to creating an online payment order. Every value of the order sits under
 * data as a string, read from the snake_case key named on its field.
 */
package com.dalmemex.passenger.model;

import com.google.gson.annotations.SerializedName;

/**
 * Online payment order created by the server; its values are handed to Checkout as they are.
 */
public class OnlinePaymentModel extends BaseModel {
    Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("order_id")
        String orderId;
        @SerializedName("merchant_name")
        String merchantName;
        @SerializedName("description")
        String description;
        @SerializedName("currency")
        String currency;
        /**
         * Kept as the string the server sends, without parsing, so any unit or number format is
         * the server's.
         */
        @SerializedName("amount")
        String amount;
        @SerializedName("user_contact")
        String userContact;
        @SerializedName("user_email")
        String userEmail;

        public String getOrderId() {
            return orderId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getDescription() {
            return description;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }

        public String getUserContact() {
            return userContact;
        }

        public String getUserEmail() {
            return userEmail;
        }
    }
}
