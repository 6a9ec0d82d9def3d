// Stand-in for Razorpay's PaymentResultListener: how Checkout reports a payment's result.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
