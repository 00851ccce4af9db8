package adsmanager.core.adqualitykit.monitors

/**
 * Reads what a mediation's ad object says about the served ad. A network that exposes its bid
 * response does so through a `getAdValue(String)` (MAX) or `getBidResponse()` member.
 */
object MediationAds {
    /** The bid response text of [mediationAd], or null when its mediation exposes none. */
    fun bidResponse(mediationAd: Any): String? {
        val type = mediationAd.javaClass
        runCatching { type.getMethod("getAdValue", String::class.java).invoke(mediationAd, "bid_response") as? String }
            .getOrNull()?.takeIf { it.isNotEmpty() }?.let { return it }
        return runCatching { type.getMethod("getBidResponse").invoke(mediationAd) as? String }
            .getOrNull()?.takeIf { it.isNotEmpty() }
    }
}
