/*
 * Enumerates ad network providers, each built with a numeric code, and maps every entry to a
 * lowercase string through toString.
 */
package com.eldatec.libs.ads.core.domain.configuration

/**
 * provider is a plain constructor parameter, not a val, so the numbers cannot be read from an
 * entry.
 */
enum class AdsProvider(provider: Int) {
    INVALID(0), ADCOLONY(1), ADMOB(2), ADSPOT(3), AMAZON(4), APPLOVIN(5), APPLOVIN_MEDIATION(6), CHARTBOOST(
        7
    ),
    FACEBOOK(8), FYBER(9), INMOBI(10), IRONSOURCE(11), MINTEGRAL(12), MOPUB(13), MOPUB_MEDIATION(
        14
    ),
    MYTARGET(15), SMAATO(16), TAPJOY(17), TIKTOK(18), UNITYADS(19), VUNGLE(20), HYPRMX(21), MAIO(22), OGURY(23), YANDEX(24), DUMMY(1000);

    /**
     * Strings mostly equal the lowercased name with underscores dropped; this when is exhaustive,
     * so a new entry needs a branch here.
     */
    override fun toString(): String = when (this) {
        INVALID -> "invalid"
        ADCOLONY -> "adcolony"
        ADMOB -> "admob"
        // ADSPOT is the one entry whose string does not follow its name.
        ADSPOT -> "tfgadnet"
        AMAZON -> "amazon"
        APPLOVIN -> "applovin"
        APPLOVIN_MEDIATION -> "applovinmediation"
        CHARTBOOST -> "chartboost"
        FACEBOOK -> "facebook"
        FYBER -> "fyber"
        INMOBI -> "inmobi"
        IRONSOURCE -> "ironsource"
        MINTEGRAL -> "mintegral"
        MOPUB -> "mopub"
        MOPUB_MEDIATION -> "mopubmediation"
        MYTARGET -> "mytarget"
        SMAATO -> "smaato"
        TAPJOY -> "tapjoy"
        DUMMY -> "dummy"
        TIKTOK -> "tiktok"
        UNITYADS -> "unityads"
        VUNGLE -> "vungle"
        HYPRMX -> "hyprmx"
        MAIO -> "maio"
        OGURY -> "ogury"
        YANDEX -> "yandex"
    }
}
