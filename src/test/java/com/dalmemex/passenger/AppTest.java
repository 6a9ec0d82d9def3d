package com.dalmemex.passenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.model.LoginModel;
import com.dalmemex.passenger.base.preferences.PreferencesManager;
import com.dalmemex.passenger.network.AppDataManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;
import stubserver.StubServer;

/**
 * Each test runs the stub server in-process and drives the app through {@link AppHost}.
 */
public abstract class AppTest {

    protected StubServer server;
    protected AppHost host;
    /** The HTTP status of the last {@link #http} answer. */
    protected int status;

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh install: the preferences and image singletons keep nothing of the last test.
        Field preferences = PreferencesManager.class.getDeclaredField("mInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        new AppDataManager();
        Glide.tearDown();
        server = StubServer.start();
        host = new AppHost();
    }

    @After
    public void stopServer() {
        try {
            host.close();
        } finally {
            server.stop();
        }
    }

    /** The last code the server sent to this number, as the SMS would carry it. */
    protected String sms(String mobile) {
        Pattern sms = Pattern.compile("SMS to " + mobile + ": (\\d{4})");
        String code = null;
        List<String> log = server.log();
        for (String line : log) {
            Matcher m = sms.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    protected boolean shows(String text) {
        return host.waitFor(() -> host.screenText().contains(text), 15000);
    }

    protected void assertShows(String text) {
        assertTrue("screen shows \"" + text + "\":\n" + host.screenText(), shows(text));
    }

    protected <T extends Activity> T screen(Class<T> type) {
        T activity = host.current(type);
        assertNotNull("screen " + type.getSimpleName() + ", not " + host.current(), activity);
        return activity;
    }

    protected String string(int id) {
        return host.app.getString(id);
    }

    protected void click(int id) {
        View view = host.current().findViewById(id);
        assertNotNull("view " + host.app.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    /** A tap as the passenger makes it: once the app has enabled the view. */
    protected void tap(View view) {
        assertTrue("enabled " + view + " in\n" + host.screenText(), host.waitFor(view::isEnabled, 15000));
        view.performClick();
        host.step();
    }

    protected void type(int id, String text) {
        ((TextView) host.current().findViewById(id)).setText(text);
        host.step();
    }

    /** A request to the server as another client of the passenger's would make it: the answer's body. */
    protected String http(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(string(R.string.base_url) + path).openConnection();
        c.setRequestMethod(method);
        if (AppDataManager.isUserLoggedIn()) c.setRequestProperty("Authorization", "Bearer " + AppDataManager.getSessionToken());
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signed in as this passenger: the session of POST sessions kept as the OTP screen keeps it. */
    protected void signIn(String mobile) {
        try {
            http("POST", "otps", "mobile=" + mobile);
            String login = http("POST", "sessions", "mobile=" + mobile + "&otp=" + sms(mobile));
            AppDataManager.saveLoginData(new Gson().fromJson(login, LoginModel.class), true);
            new AppDataManager();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The network comes back after server.stop(): the same server, with what it keeps, listens again. */
    protected void reconnect() throws IOException {
        ((NanoHTTPD) ReflectionHelpers.getField(server, "http")).start(0, true);
    }

    /** Location allowed, GPS on, and the device last seen at this point. */
    protected void at(double latitude, double longitude) {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
