package com.dalmemex.passenger.utils;

import android.util.Patterns;

/**
 * Checks on what the passenger types.
 */
public class ValidationUtils {

    /**
     * True for null, "" and blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * A mobile number without its country code: 7 to 15 digits.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{7,15}");
    }

    /**
     * The one-time code is 4 digits.
     */
    public static boolean isValidOtp(String otp) {
        return otp != null && otp.matches("\\d{4}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
