package com.brirarix.libs.ads.adnets

/** The mytarget adapter: an interstitial and a rewarded video through its bids on the exchange, when no other network fills. */
class BriraRixMyTargetAdapterTest : OnlyOneNetworkFills("mytarget")
