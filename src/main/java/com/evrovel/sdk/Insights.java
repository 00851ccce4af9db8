package com.evrovel.sdk;

/**
 * Result of one insight request. Fields stay null when the response did not carry them; _insight
 * is the floor price insight that was parsed, whichever ad type it is for.
 */
public class Insights {
    public Churn _churn;
    public AdInsight _banner;
    public AdInsight _interstitial;
    public AdInsight _rewarded;
    public AdInsight _insight;
}
