package com.brirarix.libs.ads.adnets

/** The hyprmx adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixHyprMXAdapterTest : OnlyOneNetworkFills("hyprmx")
