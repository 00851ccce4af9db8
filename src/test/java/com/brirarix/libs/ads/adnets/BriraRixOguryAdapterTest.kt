package com.brirarix.libs.ads.adnets

/** The ogury adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixOguryAdapterTest : OnlyOneNetworkFills("ogury")
