package com.brirarix.libs.ads.adnets

/** The yandex adapter: an interstitial and a rewarded video through it, when no other network fills. */
class BriraRixYandexAdapterTest : OnlyOneNetworkFills("yandex")
