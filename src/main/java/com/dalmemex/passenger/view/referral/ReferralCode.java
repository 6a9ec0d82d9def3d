package com.dalmemex.passenger.view.referral;

import com.dalmemex.passenger.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The passenger's own referral code. Status "1" means the code may be shown and shared.
 */
public class ReferralCode extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("referral_code")
        private String referralCode;
        @SerializedName("referral_status")
        private String referralStatus;

        public String getReferralCode() {
            return referralCode;
        }

        public String getReferralStatus() {
            return referralStatus;
        }
    }
}
