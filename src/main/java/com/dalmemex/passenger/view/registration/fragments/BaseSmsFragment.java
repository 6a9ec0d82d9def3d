/*
 * Listens for incoming SMS broadcasts while the fragment exists and pulls a verification code out
 * of messages from a matching sender. The receiver is registered in onCreate and unregistered in
 * onDestroy. For each message it checks the sender, passes the full body to onMessageAvailable,
 * then extracts a code and passes it to onOtpAvailable. Subclasses override those two callbacks
 * and can change the expected code length with setOtpDigitCount.
 */
package com.dalmemex.passenger.view.registration.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalmemex.passenger.utils.LogHelper;

import java.util.Objects;

public class BaseSmsFragment extends BaseFragment {
    /**
     * Length of the code cut out by getVerificationCode; defaults to 4 and is changed through
     * setOtpDigitCount.
     */
    private int OTP_DIGITS_COUNT = 4;
    /**
     * Matched case-insensitively as a substring of the sender's display address, so a sender shown
     * with extra characters around it still passes.
     */
    public static final String SMS_ORIGIN = "MITAXI";
    public static final String OTP_DELIMITER = ".";


    /**
     * Start listening to incoming SMS messages
     */
    public void startListeningForSms() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The priority ranks this receiver among other receivers for the same action.
        filter.setPriority(99999);
        // Passing the BROADCAST_SMS permission means only broadcasters holding it reach this
        // receiver; getActivity is non-null here because onCreate runs after attach.
        Objects.requireNonNull(getActivity()).registerReceiver(receiver, filter, "android.permission.BROADCAST_SMS", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startListeningForSms();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(getActivity()).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.printInfoLog("onReceive");
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            try {
                // The SMS_RECEIVED intent carries its raw messages under the pdus extra, with one
                // byte array per element.
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus == null) {
                    return;
                }
                for (Object pdu : pdus) {

                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    String smsSender = message.getDisplayOriginatingAddress();
                    String smsBody = message.getDisplayMessageBody();
                    //return if sender ID does not match
                    if (!smsSender.toLowerCase().contains(SMS_ORIGIN.toLowerCase())) {
                        return;
                    }

                    // The body is reported before extraction, so it reaches onMessageAvailable
                    // even when no code is found.
                    onMessageAvailable(smsBody);

                    String verificationCode = getVerificationCode(smsBody);
                    LogHelper.printInfoLog("OTP received");
                    // No code is reported when the body has no delimiter, or fewer characters
                    // than the code before it.
                    if (verificationCode != null) {
                        onOtpAvailable(verificationCode);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * @param message Complete message as received via SMS.
     */
    public void onMessageAvailable(String message) {
        Log.v("SMS msg", message);
    }

    /**
     * Override this function in your code; to make use of parsing OTP from SMS
     *
     * @param otp One time password extracted from the SMS
     */
    public void onOtpAvailable(String otp) {
        Log.v("SMS otp", otp);
    }

    public int getOtpDigitCount() {
        return OTP_DIGITS_COUNT;
    }

    public void setOtpDigitCount(int length) {
        OTP_DIGITS_COUNT = length;
    }

    // takes the OTP_DIGITS_COUNT characters right before the first delimiter
    private String getVerificationCode(String message) {
        String code = null;
        int index = message.indexOf(OTP_DELIMITER);
        // Example with 4 digits: in "Code 1234. Thanks" the first "." is at index 9, so
        // substring(5, 9) yields "1234"; in "12.3" the index is 2, which is below 4, so null is
        // returned.
        if (index >= OTP_DIGITS_COUNT) {
            code = message.substring(index - OTP_DIGITS_COUNT, index);
        }
        return code;
    }

    @Override
    protected int getFragmentLayout() {
        return 0;
    }

    @Override
    protected void initializeUi() {

    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void doTask() {

    }
}
