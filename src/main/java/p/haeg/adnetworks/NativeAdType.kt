package p.haeg.adnetworks

/** The kind of event an ad's data is reported under. Written from its callers. */
enum class NativeAdType {
    INTERSTITIAL_AD_JSON,
    REWARDED_AD_JSON,
}
