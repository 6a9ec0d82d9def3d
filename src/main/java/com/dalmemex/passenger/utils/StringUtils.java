package com.dalmemex.passenger.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Upper-cases the first character, e.g. "swift dzire" gives "Swift dzire". Null and "" are
     * returned as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
