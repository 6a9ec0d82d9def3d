// Stand-in for the Facebook SDK's FacebookSdk (an ad and sign-in service): does nothing.
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }
}
