package io.bidmachine.protobuf;

/**
 * Stand-in for BidMachine's generated protocol message SdkCrashSignalConfig (the crash part of its init
 * response): only the two switches the SDK reads.
 */
public final class SdkCrashSignalConfig {
    private final boolean crashTrackingEnabled;
    private final boolean anrTrackingEnabled;

    public SdkCrashSignalConfig(boolean crashTrackingEnabled, boolean anrTrackingEnabled) {
        this.crashTrackingEnabled = crashTrackingEnabled;
        this.anrTrackingEnabled = anrTrackingEnabled;
    }

    public boolean getCrashTrackingEnabled() {
        return crashTrackingEnabled;
    }

    public boolean getAnrTrackingEnabled() {
        return anrTrackingEnabled;
    }
}
