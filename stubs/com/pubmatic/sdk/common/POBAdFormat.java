package com.pubmatic.sdk.common;

/**
 * Stand-in for the PubMatic OpenWrap SDK's ad formats: the constants the project names.
 */
public enum POBAdFormat {
    INTERSTITIAL,
    REWARDEDAD,
    APP_OPEN_AD,
    MREC,
    BANNER_AND_MREC
}
