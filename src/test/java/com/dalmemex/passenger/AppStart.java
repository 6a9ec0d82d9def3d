package com.dalmemex.passenger;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the app as Android starts it, against the running stub server,
 * printing each screen with its visible texts until the app waits for the passenger.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost host = new AppHost();
        host.launch();
        String shown = "";
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 4000) {
            host.step();
            host.answerPermissions(true);
            String screen = host.current() == null ? "(no screen)"
                    : "== " + host.current().getClass().getSimpleName() + "\n" + host.screenText();
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
                quietSince = System.currentTimeMillis();
            }
        }
        for (Intent intent : host.outside) System.out.println("== for another app: " + intent);
        System.out.println("== waiting for the passenger");
    }
}
