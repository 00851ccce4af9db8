package com.brirarix.libs.ads.adnets

/** The inmobi adapter: an interstitial and a rewarded video through its waterfall placements, when no other network fills. */
class BriraRixInmobiAdapterTest : OnlyOneNetworkFills("inmobi")
