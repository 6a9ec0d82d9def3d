/*
 * Checks the splash's version check against the test server: an outdated current version must
 * bring up the update dialog, including when the answer comes while the app is away. A current
 * version with no saved session goes to registration.
 */
package com.dalmemex.passenger;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;

/**
 * J1: the splash asks the server whether this version is current.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void outdatedVersionShowsTheUpdateDialog() {
        // A newer current version on the server makes the installed one outdated.
        server.setCurrentVersion(2);
        host.launch();
        host.answerPermissions(true);
        assertShows(string(R.string.app_update_available));
    }

    @Test
    public void outdatedVersionAnsweredInTheBackgroundShowsTheUpdateDialogOnReturn() {
        server.setCurrentVersion(2);
        host.launch();
        host.answerPermissions(true, true);
        // Waits until the version request has reached the server, then lets 1.5 s pass so the
        // answer comes before the app returns.
        host.waitFor(() -> server.log().stream().anyMatch(line -> line.startsWith("GET /apps")), 15000);
        host.run(1500);
        host.comeBack();
        host.answerPermissions(true);
        assertShows(string(R.string.app_update_available));
        // The update dialog must block the way on, so registration must never have opened.
        assertFalse(host.opened.contains(RegistrationActivity.class));
    }

    @Test
    public void currentVersionWithoutSessionGoesToRegistration() {
        host.launch();
        host.answerPermissions(true);
        screen(RegistrationActivity.class);
    }
}
