package com.brirarix.libs.ads.adnets

/** The mopub adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixMoPubAdapterTest : OnlyOneNetworkFills("mopub")
