/*
 * Stand-in for a Google Analytics tracker (obfuscated name g): the tracking ID it was made for and
 * the three flags that a(boolean), b(boolean) and c(boolean) set.
 */
package com.google.android.gms.analytics;

public class g {
    private final String trackingId;

    private boolean flagA = false;

    private boolean flagB = false;

    private boolean flagC = false;

    g(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
        flagA = enabled;
    }

    public void b(boolean enabled) {
        flagB = enabled;
    }

    public void c(boolean enabled) {
        flagC = enabled;
    }
}
