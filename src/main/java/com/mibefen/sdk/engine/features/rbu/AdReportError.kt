/*
 * Enumerates the fixed set of rejection reasons for a user ad report, each a singleton object with
 * its own numeric id, from 0 to 8.
 */
package com.mibefen.sdk.engine.features.rbu

/** Typed rejection reason delivered via [MibeFenAdReportListener]. */
sealed class AdReportError(val id: Int) {
    object SdkNotReady : AdReportError(0)
    object FeatureDisabled : AdReportError(1)
    object NotSampled : AdReportError(2)
    object UnitIdNotFound : AdReportError(3)
    object AlreadyReported : AdReportError(4)
    object NativeNotSupported : AdReportError(5)
    object StaleAd : AdReportError(6)
    object AdNoLongerAvailable : AdReportError(7)
    object MediationReferenceNotFound : AdReportError(8)
}
