/*
 * Fun interface, so a lambda can implement it; it reports one impression's revenue and currency,
 * with an ad type that may be null.
 */
package adsmanager.core.analytics

internal fun interface MetaAdRevenueSink {

  fun logAdImpression(revenue: Double, currency: String, adType: String?): MetaSendResult
}
