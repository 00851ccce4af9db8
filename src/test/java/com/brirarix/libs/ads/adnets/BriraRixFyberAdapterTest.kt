package com.brirarix.libs.ads.adnets

/** The fyber adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixFyberAdapterTest : OnlyOneNetworkFills("fyber")
