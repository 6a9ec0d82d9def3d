package com.dalmemex.passenger;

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
        server.setCurrentVersion(2);
        host.launch();
        host.answerPermissions(true);
        assertShows(string(R.string.app_update_available));
    }

    @Test
    public void currentVersionWithoutSessionGoesToRegistration() {
        host.launch();
        host.answerPermissions(true);
        screen(RegistrationActivity.class);
    }
}
