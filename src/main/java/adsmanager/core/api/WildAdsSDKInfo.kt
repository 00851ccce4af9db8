package adsmanager.core.api

/** Informations sur le SDK WildAds. */
object WildAdsSDKInfo {
    /** Version du SDK. */
    const val VERSION = "1.24.0-rc.1"
}
