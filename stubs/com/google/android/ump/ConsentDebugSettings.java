// Stand-in for Google's User Messaging Platform com.google.android.ump.ConsentDebugSettings (an AAR, not on Maven
// Central).
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private final boolean testDevice;

    private ConsentDebugSettings(boolean testDevice) {
        this.testDevice = testDevice;
    }

    public boolean isTestDevice() {
        return testDevice;
    }

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;

        private DebugGeography() {
        }
    }

    public static class Builder {
        private int debugGeography;
        private boolean forceTesting;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public Builder setForceTesting(boolean force) {
            forceTesting = force;
            return this;
        }

        /**
         * The debug geography is dropped here and only forceTesting is kept, whereas the SDK's
         * settings carry the geography so that consent behaves as if the device were in that
         * region.
         */
        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(forceTesting);
        }
    }
}
