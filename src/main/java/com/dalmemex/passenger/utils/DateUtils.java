/*
 * Converts date-time strings in the pattern "yyyy-MM-dd HH:mm:ss", and millisecond timestamps,
 * into display text. Each method builds new SimpleDateFormat instances on every call using the
 * default locale, so no formatter is shared between calls or threads. Most methods catch the parse
 * failure, print the stack trace and return a fallback, but the fallback differs: "N/A", an empty
 * string or null. formatDate and getTimeFromDate swap the locale's AM/PM markers for app string
 * resources read through ApplicationContext.getAppContext(). getDateFromGivenTime first turns the
 * string into a timestamp with getTimeStamp, then checks it with the platform's isToday.
 */
package com.dalmemex.passenger.utils;

import android.content.Context;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * This is the input pattern for every parsing method except formatDateWithoutTime and the two
     * pattern-taking overloads. A string missing the time part fails to parse and leaves the
     * method's fallback value.
     */
    private static final String GIVEN_FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * "hh" is the 12-hour clock with a leading zero and "aaa" is the AM/PM marker. A period
     * separates hours from minutes, so 14:05:00 becomes "02.05" followed by the marker.
     */
    private static final String CONVERTED_FORMAT = "d MMM yyyy, hh.mm aaa";
    private static final String DATE_FORMAT = "d MMM";
    private static final String TIME_FORMAT = "hh.mm aaa";
    private DateUtils() {
        // Nothing to do here...
    }

    public static String formatDate(String rawDate){
        String resultDate = "N/A";
        String keyAm = ApplicationContext.getAppContext().getString(R.string.am);
        String keyPm = ApplicationContext.getAppContext().getString(R.string.pm);

        try{
            SimpleDateFormat sourceFormat = new SimpleDateFormat(GIVEN_FULL_DATE_FORMAT, Locale.getDefault());
            Date parsed = sourceFormat.parse(rawDate);

            SimpleDateFormat destFormat = new SimpleDateFormat(CONVERTED_FORMAT, Locale.getDefault());
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            // Index 0 replaces the AM marker and index 1 the PM marker. The output therefore shows
            // the app's translated strings, not the locale's own markers.
            symbols.setAmPmStrings(new String[]{keyAm, keyPm});
            destFormat.setDateFormatSymbols(symbols);

            resultDate = destFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    public static String getTimeFromDate(String rawDate){
        String resultDate = "N/A";
        String keyAm = ApplicationContext.getAppContext().getString(R.string.am);
        String keyPm = ApplicationContext.getAppContext().getString(R.string.pm);
        try{
            SimpleDateFormat sourceFormat = new SimpleDateFormat(GIVEN_FULL_DATE_FORMAT, Locale.getDefault());
            Date parsed = sourceFormat.parse(rawDate);

            SimpleDateFormat destFormat = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            symbols.setAmPmStrings(new String[]{keyAm, keyPm});
            destFormat.setDateFormatSymbols(symbols);

            resultDate = destFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    public static String getDateFromGivenTime(Context context, String rawDate){
        String resultDate = "N/A";

        // If rawDate fails to parse, getTimeStamp returns 0, and isToday(0) is true only when the
        // device clock is at the epoch day. Otherwise the else branch parses again, fails again
        // and leaves "N/A".
        if (android.text.format.DateUtils.isToday(getTimeStamp(rawDate))) {
            resultDate = context.getResources().getString(R.string.today);
        } else {
            try{
                SimpleDateFormat sourceFormat = new SimpleDateFormat(GIVEN_FULL_DATE_FORMAT, Locale.getDefault());
                Date parsed = sourceFormat.parse(rawDate);
                SimpleDateFormat destFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
                resultDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return resultDate;
    }

    /**
     * Returns the amount of time passed between the current date and created date
     *
     * @param timeStamp The timeStamp in milliseconds
     * @return Time as text. Ex. 2 minutes ago
     */
    public static String getTimesAgo(long timeStamp) {
        String timesAgo = "";
        try {
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat(GIVEN_FULL_DATE_FORMAT, Locale.getDefault());
            // The timestamp is formatted to a string and parsed back, which drops the milliseconds
            // because the pattern stops at seconds. The relative span then has one-second
            // resolution: a timestamp 120000 ms before now gives "2 minutes ago".
            CharSequence objectTimeStamp = createDate(timeStamp);
            Date date = formatter.parse(objectTimeStamp.toString());
            timesAgo = android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), currentTime, android.text.format.DateUtils.SECOND_IN_MILLIS).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timesAgo;
    }


    private static CharSequence createDate(long timestamp) {
        Calendar objectCalendar = Calendar.getInstance();
        objectCalendar.setTimeInMillis(timestamp);
        Date date = objectCalendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(GIVEN_FULL_DATE_FORMAT, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Returns 0 when the string cannot be parsed; getDateFromGivenTime relies on this value.
     */
    private static long getTimeStamp(String rawDate){
        long resultDate = 0;
        DateFormat sourceFormat = new SimpleDateFormat(GIVEN_FULL_DATE_FORMAT, Locale.getDefault());
        try {
            Date date = sourceFormat.parse(rawDate);

            // Integer division then multiplication rounds down to a whole second, for example
            // 1234567 becomes 1234000.
            resultDate = date.getTime() / 1000 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * Reads a bare time "HH:mm:ss" and writes "hh:mm a", so "14:05:00" becomes "02:05 PM" under an
     * English locale. The marker comes from the locale, not from app strings. Any exception
     * returns null.
     */
    public static String get_12HourTimeFrom24HourWith_AM_PM(String str_24Hour){
        String str_12hour = null;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a",Locale.getDefault());
            Date _24HourDt = _24HourSDF.parse(str_24Hour);
            str_12hour=_12HourSDF.format(_24HourDt);
        }catch (Exception e){
            e.printStackTrace();
        }
        return str_12hour;
    }

    /**
     * Reads a date with no time part. On failure it returns an empty string, not "N/A".
     */
    public static String formatDateWithoutTime(String rawDate){
        String resultDate = "";
        try{
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parsed = sourceFormat.parse(rawDate);

            SimpleDateFormat destFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            resultDate = destFormat.format(parsed);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * Always returns text because there is no parse step; the marker follows a colon, as in
     * "05-Mar-…" style "dd-MMM-yyyy hh:mm:a".
     */
    public static String getFormattedDate(long timeStamp){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp);
        return android.text.format.DateFormat.format("dd-MMM-yyyy hh:mm:a", calendar).toString();
    }

    /**
     * Both patterns come from the caller. Any exception, including a bad pattern or a string that
     * does not match getFormat, returns null.
     */
    public static String getFormattedDate(String date, String getFormat ,String setFormat){
        Date formattedDate;
        String formattedString=null;
        try {
            formattedDate = new SimpleDateFormat(getFormat,Locale.getDefault()).parse(date);
            SimpleDateFormat format = new SimpleDateFormat(setFormat,Locale.getDefault());
            formattedString = format.format(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedString;
    }
    /**
     * Has no catch, so an invalid setFormat pattern raises IllegalArgumentException to the caller.
     */
    public static String getFormattedDate(Date date, String setFormat){
        SimpleDateFormat format = new SimpleDateFormat(setFormat, Locale.getDefault());
        return format.format(date);
    }

}
