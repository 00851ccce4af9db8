package com.brirarix.libs.ads.adnets

/** The vungle adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixVungleAdapterTest : OnlyOneNetworkFills("vungle")
