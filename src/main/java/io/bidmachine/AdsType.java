package io.bidmachine;

/**
 * The ad formats; getName gives the key used for placement settings.
 */
public enum AdsType {
    Banner("banner"),
    Interstitial("interstitial"),
    Rewarded("rewarded"),
    Native("native");

    private final String typeName;

    AdsType(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return typeName;
    }
}
