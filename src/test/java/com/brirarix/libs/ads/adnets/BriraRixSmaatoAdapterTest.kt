package com.brirarix.libs.ads.adnets

/** The smaato adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixSmaatoAdapterTest : OnlyOneNetworkFills("smaato")
