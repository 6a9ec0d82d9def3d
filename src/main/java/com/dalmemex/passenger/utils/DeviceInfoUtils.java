package com.dalmemex.passenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class DeviceInfoUtils {

    /**
     * The dialling code of the SIM's country, else the network's, else the device locale's; 0 when
     * none is known.
     */
    public static int getCountryCode(Context context) {
        String country = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
            if (country == null || country.isEmpty())
                country = telephonyManager.getNetworkCountryIso();
        }
        // The system locale, since the app replaces the default locale with its own language.
        if (country == null || country.isEmpty())
            country = Resources.getSystem().getConfiguration().locale.getCountry();
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.toUpperCase(Locale.ROOT));
    }
}
