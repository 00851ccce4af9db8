package com.mibefen.sdk.engine.features.rbu

import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Delivered to [MibeFenAdReportListener.onAdReported] with the outcome of an ad report.
 *
 * @property unitId The reported ad unit ID.
 * @property adFormat The reported ad format.
 * @property reason The [ReportByUserReason] given for the report.
 * @property success `true` if the report was accepted and forwarded, `false` if rejected.
 * @property error The [AdReportError] describing why the report was rejected, or `null` on success.
 */
data class AdReportResultInfo(
    val unitId: String,
    val adFormat: AdFormat,
    val reason: ReportByUserReason,
    val success: Boolean,
    val error: AdReportError? = null,
) {
    /**
     * Shows the reason by its wireValue and omits success. Results built by AdReportHandler have
     * success true exactly when error is null.
     */
    override fun toString(): String {
        return "unitId=$unitId adFormat=$adFormat reason=${reason.wireValue} error=${error?.let { it::class.simpleName }}"
    }
}
