/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.common;

/** The reward of a completed rewarded video. */
public final class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
