/*
 * Stand-in for AdMob's ad request (com.google.android.gms.ads.AdRequest): holds the test devices the
 * request was built with. ERROR_CODE_INVALID_REQUEST is what a load without an ad unit ID fails with.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = new HashSet<>(builder.testDevices);
    }

    public static final class Builder {
        private final Set<String> testDevices = new HashSet<>();

        /**
         * Stored only and never read here, whereas in the SDK a listed device is served test ads.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
