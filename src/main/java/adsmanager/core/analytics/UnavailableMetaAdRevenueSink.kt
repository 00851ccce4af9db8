package adsmanager.core.analytics

/** The Meta sink of an app without Meta's SDK: every impression is skipped as unavailable. */
internal object UnavailableMetaAdRevenueSink : MetaAdRevenueSink {
    override fun logAdImpression(revenue: Double, currency: String, adType: String?): MetaSendResult =
        MetaSendResult.UNAVAILABLE
}
