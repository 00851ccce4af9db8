/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

/** Hears the bidding signals that collectSignals gathers. */
public abstract class AdColonySignalsListener {
    public void onSuccess(String signals) {
    }

    public void onFailure() {
    }
}
