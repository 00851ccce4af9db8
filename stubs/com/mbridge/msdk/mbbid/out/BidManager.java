/* Stand-in for the Mintegral SDK (com.mbridge.msdk, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.UUID;

/** The buyer id the exchange's bid requests carry: one a process. */
public final class BidManager {
    private static final String BUYER_UID = "buyer-" + UUID.randomUUID();

    private BidManager() {
    }

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }
}
