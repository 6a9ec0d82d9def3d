/*
 * Robolectric tests of the signed-in account screens, each driving the real activities against the
 * test server through AppTest's helpers. Each test signs in, starts at home, opens a screen from
 * the drawer or the bell, and acts on views. It then checks what the screen shows, the toasts, the
 * server's log and the state AppDataManager stores. Several tests stop the server partway to check
 * the offline message. Intents meant for other apps are read from host.outside, and their results
 * are fed back with callOnActivityResult.
 */
package com.dalmemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmemex.passenger.base.notification.FCMHandler;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.view.activity.ChangeMobileActivity;
import com.dalmemex.passenger.view.activity.MyProfileActivity;
import com.dalmemex.passenger.view.activity.NotificationActivity;
import com.dalmemex.passenger.view.activity.OtpActivity;
import com.dalmemex.passenger.view.activity.ProfileImageActivity;
import com.dalmemex.passenger.view.activity.SettingsActivity;
import com.dalmemex.passenger.view.activity.WebViewActivity;
import com.dalmemex.passenger.view.referral.ReferralActivity;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * J20 to J26: the passenger's account, reached from the home screen's drawer and bell.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    private static final String MOBILE = "9876543210";

    /** Signs in as the app does (the session of POST sessions saved), then starts the app to the home screen. */
    private MainActivity home() throws Exception {
        signIn(MOBILE);
        at(12.9716, 77.5946);
        host.launch();
        host.answerPermissions(true);
        return screen(MainActivity.class);
    }

    /**
     * Runs the menu action directly, without opening the drawer, then steps the host so the next
     * screen can start.
     */
    private void drawer(int item) {
        NavigationView nav = host.current().findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        host.step();
    }

    /**
     * Presses the positive button of the newest dialog, which must be an AppCompat AlertDialog.
     */
    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
    }

    /**
     * Polls for up to 15 seconds, since server calls answer asynchronously.
     */
    private boolean toasted(String text) {
        return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /**
     * Counts the server log lines containing the text, so an exact count tells how many requests
     * of a kind arrived.
     */
    private long logged(String text) {
        return server.log().stream().filter(line -> line.contains(text)).count();
    }

    /** The other app's part: a small picture in a file. */
    private static File picture(File file) throws Exception {
        // A solid 60 by 90 bitmap saved as PNG is enough for the crop and upload path.
        Bitmap bitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void profileShowsTheAccountAndKeepsAChangedNameAndEmail() throws Exception {
        home();
        drawer(R.id.nav_myProfile);
        screen(MyProfileActivity.class);
        assertShows("priya.nair@example.com");
        assertShows(MOBILE);
        assertShows("Priya Nair");
        assertEquals("5", ((TextView) host.current().findViewById(R.id.tv_driver_rating)).getText().toString());
        type(R.id.etUserName, "Priya Menon");
        type(R.id.etEmail, "priya.menon@example.com");
        click(R.id.btnUpdateProfile);
        assertTrue(host.waitFor(() -> logged("updated the profile") == 2, 15000));
        // Going back and reopening the profile shows the new values were stored, not just left in
        // the fields.
        host.back();
        drawer(R.id.nav_myProfile);
        assertShows("priya.menon@example.com");
        assertShows("Priya Menon");
    }

    @Test
    public void aProfileThatDidNotLoadStillSendsTheTypedName() throws Exception {
        home();
        // With the server stopped the profile can't load, yet Update still sends the request and
        // reports the lost connection.
        server.stop();
        drawer(R.id.nav_myProfile);
        screen(MyProfileActivity.class);
        type(R.id.etUserName, "Priya Menon");
        click(R.id.btnUpdateProfile);
        assertTrue(toasted(string(R.string.no_internet_connection)));
    }

    @Test
    public void invalidEmailShowsTheMessageAndSendsNothing() throws Exception {
        home();
        drawer(R.id.nav_myProfile);
        screen(MyProfileActivity.class);
        assertShows("priya.nair@example.com");
        type(R.id.etEmail, "priya.example.com");
        click(R.id.btnUpdateProfile);
        assertTrue(toasted(string(R.string.invalid_email)));
        // No line with the update endpoint's name reaches the log, so the e-mail check stops the
        // request on the device.
        assertEquals(0, logged("passenger-profile-update"));
    }

    @Test
    public void galleryPictureIsCroppedUploadedShownAndOpensFullScreen() throws Exception {
        home();
        drawer(R.id.nav_myProfile);
        MyProfileActivity profile = screen(MyProfileActivity.class);
        assertShows("Priya Nair");
        // The first tap leads to the permission prompt answered next; the second tap opens the
        // dialog with the gallery and camera choices.
        click(R.id.rlCamera);
        host.answerPermissions(true);
        click(R.id.rlCamera);
        ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
        host.step();
        // The newest outgoing intent is a chooser, and its wrapped EXTRA_INTENT must ask for
        // GET_CONTENT.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = picture(new File(host.app.getCacheDir(), "picked.png"));
        // 202 is the request code the gallery result comes back with; the result carries the
        // picked file's URI.
        shadowOf(profile).callOnActivityResult(202, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertShows(string(R.string.profile_image_updated));
        String address = AppDataManager.getLoginData().getData().getPicture();
        // The stored address must sit under base_url's images/users/ path, and the server must
        // answer it with 200.
        assertTrue(address, address.startsWith(string(R.string.base_url) + "images/users/"));
        ImageView photo = profile.findViewById(R.id.ivProfile);
        assertTrue(host.waitFor(() -> photo.getDrawable() != null, 15000));
        assertEquals(200, ((HttpURLConnection) new URL(address).openConnection()).getResponseCode());
        // Closes the confirmation that carried the update message, so the profile picture can be
        // tapped.
        confirmDialog();
        click(R.id.ivProfile);
        ImageView full = screen(ProfileImageActivity.class).findViewById(R.id.ivProfileImage);
        assertTrue(host.waitFor(() -> full.getDrawable() != null, 15000));
    }

    @Test
    public void aPictureThatFailedToUploadIsReported() throws Exception {
        home();
        drawer(R.id.nav_myProfile);
        MyProfileActivity profile = screen(MyProfileActivity.class);
        assertShows("Priya Nair");
        server.stop();
        File picked = picture(new File(host.app.getCacheDir(), "picked.png"));
        shadowOf(profile).callOnActivityResult(202, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(toasted(string(R.string.no_internet_connection)));
    }

    @Test
    public void cameraPictureIsCroppedAndUploaded() throws Exception {
        home();
        drawer(R.id.nav_myProfile);
        MyProfileActivity profile = screen(MyProfileActivity.class);
        assertShows("Priya Nair");
        // Granting both permissions first means a single tap reaches the dialog.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(R.id.rlCamera);
        ShadowDialog.getLatestDialog().findViewById(R.id.llCamera).performClick();
        host.step();
        Intent camera = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is read from imageFile in the app's Pictures folder, so the test
        // writes it there before reporting RESULT_OK with no data for request 201.
        picture(new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "imageFile"));
        shadowOf(profile).callOnActivityResult(201, Activity.RESULT_OK, null);
        assertShows(string(R.string.profile_image_updated));
        // One upload, one log line.
        assertEquals(1, logged("updated the profile"));
    }

    @Test
    public void mobileNumberChangesAfterTheCodeAndAWrongCodeShowsTheServersMessage() throws Exception {
        home();
        drawer(R.id.nav_myProfile);
        screen(MyProfileActivity.class);
        assertShows(MOBILE);
        click(R.id.etMobileNumber);
        screen(ChangeMobileActivity.class);
        type(R.id.etNewMobile, "9123456780");
        click(R.id.btnSubmitMobile);
        screen(OtpActivity.class);
        assertShows("Hi, Priya Nair");
        String code = sms("9123456780");
        // Types a code certain to differ from the one sent by SMS, so the server rejects it with
        // its own message.
        type(R.id.etPinEntry, code.equals("0000") ? "1111" : "0000");
        assertTrue(toasted("The OTP is incorrect"));
        screen(OtpActivity.class);
        type(R.id.etPinEntry, code);
        screen(MyProfileActivity.class);
        assertShows("9123456780");
        // The new number is stored as well as shown.
        assertEquals("9123456780", AppDataManager.getMobileNumber());
    }

    @Test
    public void bellOpensTheInboxAndClearsTheBadge() throws Exception {
        MainActivity home = home();
        click(R.id.fab_notification);
        screen(NotificationActivity.class);
        assertTrue(host.waitFor(() -> host.current().findViewById(R.id.rlEmptyView).isShown(), 15000));
        assertShows(string(R.string.no_notifications));
        host.back();
        // Books a ride straight over HTTP: the estimate returns a ride_request_id, which the
        // booking request then uses.
        String estimate = http("GET", "estimate-calculations?source_lat=12.9716&source_lng=77.5946&dest_lat=12.9763"
                + "&dest_lng=77.5929&booking_type=1&vehicle_type_id=1", null);
        String ride = new Gson().fromJson(estimate, com.google.gson.JsonObject.class).getAsJsonObject("data").get("ride_request_id").getAsString();
        http("POST", "ride-requests", "ride_request_id=" + ride + "&payment_type=1");
        View badge = home.findViewById(R.id.tv_count);
        assertFalse(badge.isShown());
        // Delivers a push message to the service directly; the badge must appear without any
        // screen being opened.
        Robolectric.buildService(FCMHandler.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Ride booked")));
        host.step();
        assertTrue(badge.isShown());
        click(R.id.fab_notification);
        screen(NotificationActivity.class);
        // The inbox entry joins the booked ride's id with the push title.
        assertShows("Ride " + ride + ": Ride booked");
        assertEquals(0, AppDataManager.getNotificationCount());
        host.back();
        screen(MainActivity.class);
        // Opening the inbox reset the stored count, so the badge stays hidden on return.
        assertFalse(badge.isShown());
    }

    @Test
    public void arabicBringsTheHomeScreenBackInArabicRightToLeft() throws Exception {
        home();
        drawer(R.id.nav_setting);
        screen(SettingsActivity.class);
        click(R.id.rbArabic);
        click(R.id.btnApply);
        MainActivity home = screen(MainActivity.class);
        View window = home.getWindow().getDecorView();
        // Waits for the recreated home screen to lay out right to left.
        assertTrue(host.waitFor(() -> window.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL, 15000));
        assertShows(home.getString(R.string.ride_now));
        // The string resolved under the new locale is shown, and the English text is gone.
        assertFalse(host.screenText().contains("Ride now"));
    }

    @Test
    public void referralShowsTheCodeAndPromoCodesAndSharesTheCode() throws Exception {
        home();
        drawer(R.id.nav_referral);
        screen(ReferralActivity.class);
        assertShows("PRIYA1");
        assertShows("WELCOME50");
        RecyclerView codes = host.current().findViewById(R.id.rvCoupons);
        // Scrolls so the fourth coupon row is bound, since only laid-out rows appear in the screen
        // text.
        codes.scrollToPosition(3);
        assertShows("ASHA25");
        assertShows("Asha Rao");
        click(R.id.btnShareCoupon);
        // The share goes through a chooser, and its wrapped SEND intent must carry the referral
        // code.
        Intent share = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("PRIYA1"));
    }

    @Test
    public void aboutOpensTheWebsiteAndLogOutEndsTheSession() throws Exception {
        home();
        drawer(R.id.nav_about);
        WebViewActivity about = screen(WebViewActivity.class);
        WebView page = about.findViewById(R.id.webview);
        assertEquals(Constants.WEBSITE_URL, shadowOf(page).getLastLoadedUrl());
        assertShows(string(R.string.about_us));
        host.back();
        screen(MainActivity.class);
        drawer(R.id.nav_logout);
        assertShows(string(R.string.log_out_confirm));
        confirmDialog();
        screen(RegistrationActivity.class);
        // Exactly one sign-out request reached the server, and the stored session is gone.
        assertEquals(1, logged("signed out"));
        assertFalse(AppDataManager.isUserLoggedIn());
    }
}
