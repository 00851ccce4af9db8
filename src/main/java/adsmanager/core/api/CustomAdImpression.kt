package adsmanager.core.api

/**
 * Public, provider-neutral ad impression data.
 */
public data class CustomAdImpression(
    /** SDK/provider identifier driving the ad. */
    public val source: String,
    /** Ad surface, e.g. "interstitial" or "banner". */
    public val adType: String = "",
    /** Placement name / unit slot from the provider. Empty if unknown. */
    public val placement: String = "",
    /** The specific network/ad-unit id that served. Empty if unknown. */
    public val providerPlacementId: String = "",
    /** True when bought via bidding; false for waterfall. */
    public val isRtb: Boolean = false,
    /** Optional revenue; `null` means revenue is not known here. */
    public val revenue: Double? = null,
    /** ISO 4217; only meaningful when [revenue] is non-null. */
    public val currency: String = DEFAULT_CURRENCY,
    /** Raw auction params. */
    public val params: Map<String, String> = emptyMap(),
) {
    public companion object {
        /**
         * Default for currency, applied even when revenue is null. Callers reporting revenue in
         * another currency must pass it explicitly, or it reads as USD.
         */
        public const val DEFAULT_CURRENCY: String = "USD"
    }
}
