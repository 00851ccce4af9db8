package com.brirarix.libs.ads.adnets

/** The facebook adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixFacebookAdapterTest : OnlyOneNetworkFills("facebook")
