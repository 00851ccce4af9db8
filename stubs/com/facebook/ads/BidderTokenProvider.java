/* Stand-in for Meta Audience Network (com.facebook.ads, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.facebook.ads;

import java.util.UUID;

/** The bidder token sent with bid requests: one a process. */
public final class BidderTokenProvider {
    private static final String TOKEN = "bidder-token-" + UUID.randomUUID();

    private BidderTokenProvider() {
    }

    public static String getBidderToken(android.content.Context context) {
        return TOKEN;
    }
}
