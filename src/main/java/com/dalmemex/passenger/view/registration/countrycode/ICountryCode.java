/*
 * Callback a country-code picker uses to pass the chosen calling code to its parent.
 */
package com.dalmemex.passenger.view.registration.countrycode;

public interface ICountryCode {
    void onCountryCodeSelected(int code);
}
