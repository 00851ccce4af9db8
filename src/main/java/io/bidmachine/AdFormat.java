package io.bidmachine;

import androidx.annotation.Nullable;

/**
 * The ad formats of a network's ad units, by the name the SDK's settings give them. Written from
 * NetworkFactory.
 */
public enum AdFormat {
    Banner("banner"),
    Interstitial("interstitial"),
    Rewarded("rewarded"),
    Native("native");

    private final String remoteName;

    AdFormat(String remoteName) {
        this.remoteName = remoteName;
    }

    @Nullable
    public static AdFormat byRemoteName(@Nullable String name) {
        for (AdFormat format : values()) {
            if (format.remoteName.equals(name)) {
                return format;
            }
        }
        return null;
    }
}
