package com.moloco.sdk.publisher;

/**
 * Stand-in for the Moloco SDK's InterstitialAd (a type only here).
 */
public interface InterstitialAd {
}
