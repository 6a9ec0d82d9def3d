/*
 * Holds an invoice: a reference id, the total, the app id, the payment type, comments and an
 * ordered list of billing rows. Each row is a plain key and value pair of strings.
 */
package com.dalmemex.passenger.model;

import java.util.List;

public class InvoiceModel extends BaseModel {
    Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        String reference_id, total_amount, app_id, payment_type;
        /**
         * Kept as a List, so the billing rows stay in the order they appear in the response. The
         * list is null if the field is missing.
         */
        List<Billing> billing_details;
        String comments;

        public String getReference_id() {
            return reference_id;
        }

        public List<Billing> getBilling_details() {
            return billing_details;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getComments() {
            return comments;
        }
    }

    /**
     * One invoice line, holding a label and its amount as two strings.
     */
    public class Billing {
        String key, value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
