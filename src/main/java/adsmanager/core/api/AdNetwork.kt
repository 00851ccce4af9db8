package adsmanager.core.api

/**
 * This enum represents the different ad networks that can be used in the application.
 * Each network has a raw value used for serialization purposes.
 */
enum class AdNetwork(val rawValue: String) {
    /**
     * rawValue is the serialized form, so renaming one changes the stored or sent text for that
     * network.
     */
    AD_COLONY("AdColony"),
    ADMOB("Google AdMob"),
    AL_MEDIATION("Al Mediation"),
    APP_LOVIN("AppLovin"),
    APPLOVIN_EXCHANGE("APPLOVIN_EXCHANGE"),
    APS("APS"),
    BID_MACHINE("BidMachine"),
    BIGO_ADS("BigoAds"),
    CHART_BOOST("ChartBoost"),
    DIRECT_DEALS("DirectDeals"),
    DT_EXCHANGE("DT Exchange"),
    FACEBOOK("Facebook"),
    FYBER("Fyber"),
    HYPR_MX("HyprMX"),
    IN_MOBI("InMobi"),
    IN_MOBI_NATIVE("INMOBI_NATIVE_BIDDING"),
    IRON_SOURCE("ironSource"),
    LIFTOFF("Liftoff Monetize"),
    MINTEGRAL("Mintegral"),
    MOBILE_FUX("MobileFux"),
    MOLOCO("Moloco"),
    OGURY("Ogury"),
    PANGLE("Pangle"),
    BRIRARIX("Brirarix"),
    SMAAO("Smaao"),
    SUPER_AWESOME("SuperAwesome"),
    TAP_JOY("TapJoy"),
    TENCENT("Tencent"),
    UN("Un"),
    UNITY_ADS("Unity Ads"),
    VERVE("Verve"),
    VUNGLE("Vungle"),
    YANDEX("Yandex"),

    /**
     * fromString returns this for any name that has no key below.
     */
    UNKNOWN("Unknown");

    /**
     * fromString matches its own alias list, not rawValue, so changing a rawValue does not change
     * which names parse. Several aliases share one value: "meta", "facebook" and "meta audience
     * network" all give FACEBOOK. Parsing a name and then reading rawValue therefore need not
     * return the input.
     */
    companion object {
        /**
         * Converts a string representation of an ad network name to the corresponding AdNetwork enum value.
         *
         * This function is case-insensitive and maps various string inputs
         * (like 'Meta' or 'Google Ad Manager') to a defined `AdNetwork` value.
         *
         * @param adNetworkName The string representation of the ad network name.
         * @return The corresponding AdNetwork enum value or [AdNetwork.UNKNOWN] if no match is found.
         */
        fun fromString(adNetworkName: String): AdNetwork {
            // The input is lowercased without regard to locale, so every key below must be written
            // in lowercase or it can never match. No trimming is done, so a name with surrounding
            // spaces yields UNKNOWN.
            when (adNetworkName.lowercase()) {

                "liftoff monetize", "liftoff monetize native", "liftoff" -> return LIFTOFF
                "brirarix" -> return BRIRARIX
                "directdeals" -> return DIRECT_DEALS
                "tencent" -> return TENCENT
                "adcolony" -> return AD_COLONY
                "hyprmx" -> return HYPR_MX
                "inmobi" -> return IN_MOBI
                "moloco" -> return MOLOCO
                "pangle" -> return PANGLE
                "ironsource" -> return IRON_SOURCE
                "tapjoy" -> return TAP_JOY
                "vungle" -> return VUNGLE
                "yandex" -> return YANDEX
                "inmobi_native_bidding" -> return IN_MOBI_NATIVE
                "dt exchange" -> return DT_EXCHANGE
                "al_mediation" -> return AL_MEDIATION
                "unity ads" -> return UNITY_ADS
                "amazon ad marketplace" -> return APS
                "unityads" -> return UNITY_ADS
                "bigoads" -> return BIGO_ADS
                "superawesome" -> return SUPER_AWESOME
                "un" -> return UN
                "aps" -> return APS
                "meta" -> return FACEBOOK
                "admob" -> return ADMOB
                "fyber" -> return FYBER
                "ogury" -> return OGURY
                "google ad manager" -> return ADMOB
                "smaao" -> return SMAAO
                "verve" -> return VERVE
                "google admob native" -> return ADMOB
                "bidmachine" -> return BID_MACHINE
                "facebook" -> return FACEBOOK
                "mobilefux" -> return MOBILE_FUX
                "google admob" -> return ADMOB
                "mintegral" -> return MINTEGRAL
                "applovin" -> return APP_LOVIN
                "applovin_exchange" -> return APPLOVIN_EXCHANGE
                "ironsourceads" -> return IRON_SOURCE
                "chartboost" -> return CHART_BOOST
                "meta audience network" -> return FACEBOOK

                else -> return UNKNOWN
            }
        }
    }
}
