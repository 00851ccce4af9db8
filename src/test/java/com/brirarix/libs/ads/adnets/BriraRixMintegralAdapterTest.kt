package com.brirarix.libs.ads.adnets

/** The mintegral adapter: an interstitial and a rewarded video through its bids on the exchange, when no other network fills. */
class BriraRixMintegralAdapterTest : OnlyOneNetworkFills("mintegral")
