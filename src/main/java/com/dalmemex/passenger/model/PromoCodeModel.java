/*
 * Holds a promo code check with two levels of status. BaseModel carries the outer message and
 * status. The nested Data carries its own boolean status, its own msg and a PromoDetails object
 * with the code's id, type and discount.
 */
package com.dalmemex.passenger.model;

import java.io.Serializable;

public class PromoCodeModel extends BaseModel {
    Data data;

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        boolean status;
        String msg;
        /**
         * A second field named data, one level down, which holds the promo details rather than
         * another envelope.
         */
        PromoDetails data;

        public boolean isStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public PromoDetails getData() {
            return data;
        }
    }

    public class PromoDetails implements Serializable{

        /**
         * Both are primitive ints, so they read 0 when the response leaves them out.
         */
        int type,
                id;
        /**
         * Kept as the unparsed string from the server.
         */
        String discount;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getDiscount() {
            return discount;
        }
    }

}
