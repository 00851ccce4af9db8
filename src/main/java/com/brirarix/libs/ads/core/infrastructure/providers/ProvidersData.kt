/*
 * Compile-time string constants naming ad providers; each value is the lowercase name with no
 * separators, e.g. APPLOVIN_MEDIATION is "applovinmediation".
 */
package com.brirarix.libs.ads.core.infrastructure.providers

object ProvidersData {
    const val ADCOLONY = "adcolony"
    const val ADMOB = "admob"
    const val APPLOVIN = "applovin"
    const val APPLOVIN_MEDIATION = "applovinmediation"
    const val CHARTBOOST = "chartboost"
    const val DUMMY = "dummy"
    const val FACEBOOK = "facebook"
    const val FYBER = "fyber"
    const val HYPRMX = "hyprmx"
    const val INMOBI = "inmobi"
    const val IRONSOURCE = "ironsource"
    const val MAIO = "maio"
    const val MINTEGRAL = "mintegral"
    const val MOPUB = "mopub"
    const val MYTARGET = "mytarget"
    const val OGURY = "ogury"
    const val SMAATO = "smaato"
    const val TIKTOK = "tiktok"
    const val UNITYADS = "unityads"
    const val VUNGLE = "vungle"
    const val YANDEX = "yandex"
}
