package com.dalmemex.passenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.base.preferences.PreferencesManager;
import com.dalmemex.passenger.network.AppDataManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Each test runs the stub server in-process and drives the app through {@link AppHost}.
 */
public abstract class AppTest {

    protected StubServer server;
    protected AppHost host;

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
        view.performClick();
        host.step();
    }

    protected void type(int id, String text) {
        ((TextView) host.current().findViewById(id)).setText(text);
        host.step();
    }
}
