package com.mibefen.sdk.engine.features.rbu

/**
 * The publisher's listener of a watched ad that is also told the outcome of a report by the user
 * (AdReportHandler.reportAd), once per report, on the main thread. Written from its callers.
 */
interface MibeFenAdReportListener {
    fun onAdReported(info: AdReportResultInfo)
}
