/*
 * Declares an empty class with no fields or methods.
 */
package com.dalmemex.passenger.view.referral;

public class ReferralModel {
}
