/*
 * Holds install options; in this stub Core.install reads only screenOrientation, so the other
 * flags have no effect.
 */
package com.helpshift;

/** Stand-in for Helpshift's install options (see Core). */
public final class InstallConfig {
    final boolean inAppNotification;
    final boolean logging;
    final int screenOrientation;

    private InstallConfig(Builder builder) {
        inAppNotification = builder.inAppNotification;
        logging = builder.logging;
        screenOrientation = builder.screenOrientation;
    }

    public static final class Builder {
        private boolean inAppNotification = true;
        private boolean logging;
        private int screenOrientation;

        public Builder setEnableInAppNotification(boolean enable) { inAppNotification = enable; return this; }
        public Builder setEnableLogging(boolean enable) { logging = enable; return this; }
        public Builder setScreenOrientation(int orientation) { screenOrientation = orientation; return this; }
        public InstallConfig build() { return new InstallConfig(this); }
    }
}
