/*
 * Robolectric tests that drive sign-in and registration end to end through helpers inherited from
 * AppTest. Each test starts the app (or GetStartedActivity), types into and clicks views by id,
 * and then checks three things: what the screen shows, what AppDataManager holds afterwards, and
 * which lines the server log records. The two fixed numbers select the path: KNOWN is expected to
 * reach the code screen greeting an existing user, and UNKNOWN to reach a sign-up form first.
 * toRegistration() is the common start for every test but the welcome one, and fragment() and
 * text() read RegistrationActivity's current state.
 */
package com.dalmemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.LocationSettingsActivity;
import com.dalmemex.passenger.view.registration.activity.GetStartedActivity;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;
import com.dalmemex.passenger.view.registration.fragments.OtpFragment;
import com.dalmemex.passenger.view.registration.fragments.SignUpFragment;

/**
 * J2 sign in, J3 register, J4 welcome, and the checks on the number and the code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    /**
     * The tests expect KNOWN to be greeted as Priya Nair and UNKNOWN to be sent to sign-up, so
     * both outcomes depend on the server's data for these two numbers.
     */
    private static final String KNOWN = "9876543210", UNKNOWN = "9123456780";

    @Test
    public void knownNumberSignsInWithTheCodeAfterAResend() {
        // Set before toRegistration() so the registration screen, built afterwards, can take its
        // default country from the SIM.
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("sd");
        toRegistration();
        assertEquals("+249", text(R.id.tvCountryCode)); // Sudan's dialling code, from the SIM
        click(R.id.llCountryCode);
        assertShows("United Kingdom");
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.lv_country_code);
        // Clicks the row at position 6 (the seventh), which the test expects to be +44; reordering
        // the country list breaks this step.
        countries.performItemClick(null, 6, 6);
        host.step();
        assertEquals("+44", text(R.id.tvCountryCode));

        type(R.id.etMobile, KNOWN);
        click(R.id.btnNext);
        assertShows("Hi, Priya Nair");
        click(R.id.btnResendOtp);
        assertShows(string(R.string.otp_has_been_resend));
        // Two SMS lines for KNOWN are expected, one from btnNext and one from the resend; a count
        // of 1 would mean the resend sent nothing.
        assertEquals(2, server.log().stream().filter(line -> line.startsWith("SMS to " + KNOWN)).count());

        // The code is only typed, never followed by a click, so entering it must be enough to
        // submit it.
        type(R.id.etPinEntry, sms(KNOWN));
        LocationSettingsActivity settings = screen(LocationSettingsActivity.class);
        // 0 is the fallback when the extra is absent, so a missing "location_settings" extra fails
        // this check as well as a wrong value.
        assertEquals(1002, settings.getIntent().getIntExtra("location_settings", 0));
        assertTrue(AppDataManager.isUserLoggedIn());
        assertEquals("Priya Nair", AppDataManager.getLoginData().getData().getName());
    }

    @Test
    public void countryListComesBackWithTheScreen() {
        toRegistration();
        click(R.id.llCountryCode);
        assertShows("United Kingdom");
        // The country list must still open after host.restore() recreates the screen.
        host.restore();
        click(R.id.llCountryCode);
        assertShows("United Kingdom");
    }

    @Test
    public void unknownNumberRegistersThenSignsIn() {
        // With fine location granted and GPS enabled, this flow is expected to end on
        // LocationActivity; the first test, without them, ends on LocationSettingsActivity.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        toRegistration();
        type(R.id.etMobile, UNKNOWN);
        click(R.id.btnNext);
        // The fragment change is awaited rather than asserted at once; the assert fails if waitFor
        // gives false within 15000.
        assertTrue(host.waitFor(() -> fragment() instanceof SignUpFragment, 15000));
        assertEquals(UNKNOWN, text(R.id.tvMobileNumber));

        type(R.id.etName, "Arjun Rao");
        // An address without "@" must show invalid_email and leave the form in place, so the
        // corrected address can be typed next.
        type(R.id.etEmail, "arjun.rao");
        click(R.id.btnSignUp);
        assertShows(string(R.string.invalid_email));
        type(R.id.etEmail, "arjun.rao@example.com");
        click(R.id.btnSignUp);
        assertShows(string(R.string.hi) + "Arjun Rao");
        // The log line must end with the name, then the number, exactly as typed.
        assertTrue(server.log().stream().anyMatch(line -> line.endsWith("registered: Arjun Rao, " + UNKNOWN)));

        type(R.id.etPinEntry, sms(UNKNOWN));
        screen(LocationActivity.class);
        assertEquals("arjun.rao@example.com", AppDataManager.getLoginData().getData().getEmail());
    }

    @Test
    public void welcomeSavesEnglishAndOpensRegistration() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        host.app.startActivity(new Intent(host.app, GetStartedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.step();
        screen(GetStartedActivity.class);
        click(R.id.btnGetStarted);
        screen(RegistrationActivity.class);
        assertEquals("en", AppDataManager.getSavedLanguage());
    }

    @Test
    public void emptyOrInvalidNumberIsNotSent() {
        toRegistration();
        // An empty field must show please_enter_mobile; "98a76" (a letter, five characters) must
        // then show invalid_mobile_number.
        click(R.id.btnNext);
        assertShows(string(R.string.please_enter_mobile));
        type(R.id.etMobile, "98a76");
        click(R.id.btnNext);
        assertShows(string(R.string.invalid_mobile_number));
        // No "POST /otps" line may appear, so neither bad input may reach the server.
        assertFalse(server.log().stream().anyMatch(line -> line.startsWith("POST /otps")));
    }

    @Test
    public void emptyInvalidOrWrongCodeKeepsTheOtpScreen() {
        toRegistration();
        type(R.id.etMobile, KNOWN);
        click(R.id.btnNext);
        assertTrue(host.waitFor(() -> fragment() instanceof OtpFragment, 15000));
        click(R.id.btnNext);
        assertShows(string(R.string.please_enter_otp));
        // Two digits must be refused with invalid_otp, a message distinct from the empty case.
        type(R.id.etPinEntry, "12");
        click(R.id.btnNext);
        assertShows(string(R.string.invalid_otp));

        // Picks a code sure to differ from the one sent: "1111" if the sent code happens to be
        // "0000", otherwise "0000".
        type(R.id.etPinEntry, "0000".equals(sms(KNOWN)) ? "1111" : "0000");
        assertShows("The OTP is incorrect; ask for a new one");
        // A wrong code must clear the entry field, keep OtpFragment and leave the user logged out.
        assertEquals("", text(R.id.etPinEntry));
        assertTrue(fragment() instanceof OtpFragment);
        assertFalse(AppDataManager.isUserLoggedIn());
    }

    /**
     * Launches the app, answers the permission prompt with true and waits for
     * RegistrationActivity.
     */
    private void toRegistration() {
        host.launch();
        host.answerPermissions(true);
        screen(RegistrationActivity.class);
    }

    private Object fragment() {
        // The cast assumes RegistrationActivity is the current activity; any other activity throws
        // ClassCastException.
        return ((RegistrationActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private String text(int id) {
        // EditText ids work here because EditText extends TextView; an id that is not on the
        // current activity fails on null.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
