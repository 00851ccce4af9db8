/*
 * Mutable record per ad unit id, held in EvrovelPlugin._adStates and reset by
 * ExternalMediationRequest.
 */
package com.evrovel.sdk;

public final class AdState {
    public boolean isPending;
    public int status;
    public String adUnit;
    public double floorPrice;
    public AdInsight insight;
    public long lastRequestTime;
    public String id;
}
