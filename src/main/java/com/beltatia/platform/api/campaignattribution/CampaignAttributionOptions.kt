/*
 * Holds the service URL and polling timings in milliseconds. The defaults give a 2-minute retry
 * after a failed poll, at most 20 minutes of polling, and intervals from 5 seconds to 30 minutes.
 */
package com.beltatia.platform.api.campaignattribution

data class CampaignAttributionOptions @JvmOverloads constructor(
    val apiUrl: String? = null,
    val failedPollRetryIntervalMillis: Long = 2 * 60_000L,
    val maxPollDurationMillis: Long = 20 * 60_000L,
    val maxPollIntervalMillis: Long = 30 * 60_000L,
    val minimumPollIntervalMillis: Long = 5_000L,
) {
    companion object {
        const val PRODUCTION_URL = "https://campaign-attribution-service.us-east-1.general.prod.example"
    }
}
