/*
 * Holds the string ids that name each ad network and serve as keys in ProviderFactory's registry.
 * `toProviderAnalyticsId` maps each known id to the shorter code used for analytics.
 */
package com.eldatec.libs.ads.core.infrastructure.providers

object ProvidersData {
    const val ADCOLONY = "adcolony"
    const val ADMOB = "admob"
    const val APPLOVIN = "applovin"
    const val APPLOVIN_MEDIATION = "applovinmediation"
    const val CHARTBOOST = "chartboost"
    /**
     * DUMMY has no branch in `toProviderAnalyticsId`, so it is reported under its own id.
     */
    const val DUMMY = "dummy"
    const val FACEBOOK = "facebook"
    const val FYBER = "fyber"
    const val INMOBI = "inmobi"
    const val IRONSOURCE = "ironsource"
    const val MINTEGRAL = "mintegral"
    const val MOPUB = "mopub"
    const val MOPUB_MEDIATION = "mopubmediation"
    const val SMAATO = "smaato"
    const val TFGADNET = "tfgadnet"
    const val TIKTOK = "tiktok"
    const val UNITYADS = "unityads"
    const val VUNGLE = "vungle"

    // Unknown ids are returned unchanged.
    fun toProviderAnalyticsId(id: String): String {
        // For example, "admob" becomes "am", while "tfgtestprovider" comes back as is.
        return when (id) {
            ADCOLONY -> "ac"
            ADMOB -> "am"
            APPLOVIN -> "al"
            APPLOVIN_MEDIATION -> "al_mediation"
            CHARTBOOST -> "cb"
            FACEBOOK -> "fb"
            FYBER -> "fy"
            INMOBI -> "im"
            IRONSOURCE -> "is"
            MINTEGRAL -> "mi"
            MOPUB -> "mp"
            MOPUB_MEDIATION -> "mp_mediation"
            SMAATO -> "sm"
            // This branch returns the same string the else branch would give.
            TFGADNET -> "tfgadnet"
            TIKTOK -> "tt"
            UNITYADS -> "un"
            VUNGLE -> "vu"
            else -> id
        }
    }
}
