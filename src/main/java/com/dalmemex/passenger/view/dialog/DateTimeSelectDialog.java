/*
 * Shows a date and time picker dialog and reports the picked moment to a listener as zero-padded
 * strings. Builder-style setters (24-hour mode, start date, buffer minutes) must be called before
 * showDialog, which reads them once. showDialog seeds its state from the start calendar and then
 * wires the pickers in setView. While today is selected, the time listener pulls any earlier time
 * back to now plus the buffer. Done writes the choice into the shared calendar, formats it, calls
 * the listener and closes the dialog; Cancel only notifies and closes.
 */
package com.dalmemex.passenger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.DateUtils;
import com.dalmemex.passenger.utils.LogHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * ********************************************************************
 *
 * @Purpose: Datetime select custom dialog class
 */

@SuppressWarnings("ALL")
public class DateTimeSelectDialog implements View.OnClickListener {

    /**
     * Hour and minute read from the pickers when Done is pressed, then padded and sent to the
     * listener.
     */
    private int selectedHour;

    /**
     * Built once in the constructor and reused by every showDialog call.
     */
    private Dialog dialog;

    /**
     * Custom Dialog Listener variables
     */
    private MyDialogListener myDialogListener;

    /**
     * AM PM Flag
     */
    private boolean is24HourView = false;

    private DatePicker dp;

    private TimePicker tp;

    /**
     * Start date and the target of the final choice; because setDate keeps the caller's object,
     * Done changes that same Calendar.
     */
    private Calendar mCalendar;

    /**
     * To check whether current day is selected
     */
    private boolean currentDay = true;

    /**
     * Minutes added to the clock when the time picker is seeded or snapped back; stays 0 unless
     * setBufferMinute is called.
     */
    private int bufferMin;


    private int selectedMinute;

    /**
     * constructor
     * @param context context
     * @param listener MyDialogListener
     */
    public DateTimeSelectDialog(Context context, MyDialogListener listener) {
        // The content view is set here, but its child views are looked up only in setView after
        // the dialog is shown.
        myDialogListener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_time_select);
    }

    /**
     * set is 24 hour format or not
     * @param value value
     * @return DateTimeSelectDialog
     */
    public DateTimeSelectDialog set24HourFormat(boolean value) {
        is24HourView = value;
        return this;
    }

    /**
     * set calendar
     * @param calendar calendar
     * @return DateTimeSelectDialog
     */
    public DateTimeSelectDialog setDate(Calendar calendar) {
        // A null calendar is ignored, so a date set earlier stays, or showDialog falls back to
        // now.
        if (calendar != null) {
            mCalendar = calendar;
        }
        return this;
    }

    /**
     * set time buffer minutes
     *
     * @param bufferMin buffer time
     * @return DateTimeSelectDialog
     */
    public DateTimeSelectDialog setBufferMinute(int bufferMin) {
        this.bufferMin = bufferMin;
        return this;
    }

    /**
     * Show dialog
     */
    public void showDialog() {
        // The showing check keeps a second call from wiring the views again while the dialog is
        // open.
        if (!dialog.isShowing()) {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
            }
            selectedHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = mCalendar.get(Calendar.MINUTE);
            // Decides whether the past-time check in the time listener starts active for the first
            // date shown.
            currentDay = android.text.format.DateUtils.isToday(mCalendar.getTimeInMillis());
            // Back presses and outside taps can't close the dialog; only Done and Cancel do.
            dialog.setCancelable(false);
            dialog.show();
            setView();
        }
    }

    /**
     * Set the time picker to the current time plus the buffer minutes
     */
    @SuppressWarnings({"deprecation", "ResourceType"})
    private void setCurrentHour() {
        // The buffer is in minutes, so it is turned into milliseconds; for example 10:50 with a
        // buffer of 30 gives 11:20.
        Date date = new Date(System.currentTimeMillis() + (bufferMin * 60 * 1000));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Only the hour and minute are used, so 23:45 plus 30 minutes shows 00:15 and the date
        // picker stays as it is.
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(minute);
    }

    /**
     * Set the views to custom dialog
     */
    @SuppressWarnings({"deprecation", "ResourceType"})
    private void setView() {
        this.dp = dialog.findViewById(R.id.datePicker1);
        this.tp = dialog.findViewById(R.id.timePicker1);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);

        Button btnDone = dialog.findViewById(R.id.btnDone);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // am pm flag visibility
        tp.setIs24HourView(is24HourView);

        // Days before today can't be picked in the date picker.
        dp.setMinDate(System.currentTimeMillis() - 1000);
        // The time picker starts at now plus bufferMin, not at the hour stored in mCalendar.
        setCurrentHour();

        dp.init(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A fresh calendar from now with the picked year, month and day is enough
                        // for isToday, which only looks at the day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date selectDate = new Date(calendar.getTimeInMillis());
                        currentDay = android.text.format.DateUtils.isToday(selectDate.getTime());

                        // Every date change, whether to today or not, resets the time picker to
                        // now plus bufferMin.
                        setCurrentHour();
                    }
                });

        tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // On other days any time is accepted and nothing is checked.
                if (currentDay) {
                    //current day
                    Calendar calendarTime = Calendar.getInstance();
                    calendarTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendarTime.set(Calendar.MINUTE, minute);
                    calendarTime.set(Calendar.YEAR, calendarTime.get(Calendar.YEAR));
                    calendarTime.set(Calendar.MONTH, calendarTime.get(Calendar.MONTH));
                    calendarTime.set(Calendar.DAY_OF_MONTH, calendarTime.get(Calendar.DAY_OF_MONTH));

                    // The picked time is compared with the clock. A time before now snaps back to
                    // now plus bufferMin.
                    if (calendarTime.getTimeInMillis() >= System.currentTimeMillis()) {
                        LogHelper.printInfoLog("it's after current");

                    } else {
                        // Setting the picker fires this listener again; with a buffer of zero or
                        // more the new time passes the check.
                        setCurrentHour();
                        LogHelper.printInfoLog("it's before current");
                    }
                }
            }
        });
    }

    /**
     * Done and cancel button click event
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                if (myDialogListener != null) {
                    myDialogListener.onCancel();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            case R.id.btnDone:
                if (myDialogListener != null) {
                    // DatePicker months run from 0, so 1 is added for display; March comes back as
                    // 2 and becomes "03".
                    int month = dp.getMonth() + 1;
                    int year = dp.getYear();
                    int day = dp.getDayOfMonth();

                    // getHour and getMinute exist from API 23; older devices use the deprecated
                    // getters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        selectedHour = tp.getHour();
                        selectedMinute = tp.getMinute();
                    } else {
                        selectedHour = tp.getCurrentHour();
                        selectedMinute = tp.getCurrentMinute();
                    }

                    // Calendar months are zero based
                    mCalendar.set(year, month - 1, day, selectedHour, selectedMinute);

                    String smonth = String.valueOf(month);
                    if (smonth.length() == 1) {
                        smonth = "0" + smonth;
                    }

                    String sday = String.valueOf(day);
                    if (sday.length() == 1) {
                        sday = "0" + sday;
                    }

                    String sHour = String.valueOf(selectedHour),
                            sMin = String.valueOf(selectedMinute);

                    // Hour 9 becomes "09", so the time string below is always "HH:mm:00".
                    if (sHour.length() == 1) {
                        sHour = "0" + sHour;
                    }
                    if (sMin.length() == 1) {
                        sMin = "0" + sMin;
                    }

                    String sSec = "00";
                    // The AM/PM value comes from mCalendar, which was just set, so hour 14 gives
                    // "PM".
                    myDialogListener.onDateTimeSelected(dialog, year + "", smonth, sday, sHour, sMin, sSec, getAMPM(), DateUtils.get_12HourTimeFrom24HourWith_AM_PM(sHour + ":" + sMin + ":" + sSec));
                    // The dialog is closed only when a listener is set; otherwise Done leaves it
                    // open.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Method to get AM/PM text
     *
     * @return AM/PM
     */
    private String getAMPM() {
        // AM/PM for 12 hour format
        return (mCalendar.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM";
    }

    /**
     * Receives the choice as padded text; second is always "00" and time12 is the helper's 12-hour
     * form of the same time.
     */
    public interface MyDialogListener {
        void onDateTimeSelected(Dialog dialog, String year, String month, String day, String hour,
                                String minute, String second, String AMPM, String time12);

        void onCancel();
    }
}
