// Stand-in for Razorpay's Checkout (a billing service): it always answers unpaid, by posting
// onPaymentError to the opening activity's PaymentResultListener on the main thread.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    private static final int PAYMENT_UNAVAILABLE = 1;

    public static void clearUserData(Context context) {
    }

    public void setImage(int drawableRes) {
    }

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            new Handler(Looper.getMainLooper()).post(() -> ((PaymentResultListener) activity)
                    .onPaymentError(PAYMENT_UNAVAILABLE, "Online payment is not available"));
        }
    }
}
