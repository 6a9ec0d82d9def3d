package com.dalmemex.passenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoUtils {

    /**
     * Dialling codes by ISO country, for the countries the service expects; others give 0.
     */
    private static final Map<String, Integer> DIALLING_CODES = new HashMap<>();

    static {
        String[] codes = {"IN:91", "KW:965", "AE:971", "SA:966", "QA:974", "BH:973", "OM:968", "EG:20",
                "JO:962", "LB:961", "PK:92", "BD:880", "LK:94", "NP:977", "PH:63", "GB:44", "US:1", "CA:1"};
        for (String code : codes) {
            String[] parts = code.split(":");
            DIALLING_CODES.put(parts[0], Integer.valueOf(parts[1]));
        }
    }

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
        Integer code = DIALLING_CODES.get(country.toUpperCase(Locale.ROOT));
        return code == null ? 0 : code;
    }
}
