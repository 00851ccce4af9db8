package com.moloco.sdk.publisher;

/**
 * Stand-in for the Moloco SDK's MolocoAd: the ad an event is about, known by its ad unit.
 */
public class MolocoAd {
    private final String adUnitId;

    public MolocoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
