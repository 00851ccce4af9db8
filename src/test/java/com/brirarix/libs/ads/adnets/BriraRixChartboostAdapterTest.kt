package com.brirarix.libs.ads.adnets

/** The chartboost adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixChartboostAdapterTest : OnlyOneNetworkFills("chartboost")
