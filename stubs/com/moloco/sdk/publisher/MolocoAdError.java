package com.moloco.sdk.publisher;

/**
 * Stand-in for the Moloco SDK's MolocoAdError: an error of an ad unit, with its description.
 */
public class MolocoAdError {
    private final String adUnitId;
    private final String description;

    public MolocoAdError(String adUnitId, String description) {
        this.adUnitId = adUnitId;
        this.description = description;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return adUnitId + ": " + description;
    }
}
