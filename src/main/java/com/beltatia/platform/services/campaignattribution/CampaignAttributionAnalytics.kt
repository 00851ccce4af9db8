package com.beltatia.platform.services.campaignattribution

/** The service-level analytics this service emits. */
internal interface CampaignAttributionAnalytics {
    /**
     * Records the outcome of the install-DeepLink read.
     *
     * @param outcome persisted install DeepLink read outcome
     *
     * @param organic resolved organic flag for served payloads, null for non-served outcomes
     */
    fun recordLegacyInstallFallback(outcome: String, organic: Boolean?)

    /**
     * Records one poll attempt outcome.
     *
     * @param status poll status string
     */
    fun recordPoll(status: String)

    /**
     * Sends the attribution-available event.
     *
     * @param source attribution source
     *
     * @param network MMP network
     *
     * @param organic organic flag
     *
     * @param creativeName creative name; empty when absent
     *
     * @param creativeId creative identifier; empty when absent
     *
     * @param elapsedSinceInstallMs milliseconds since install
     */
    fun sendAttributionAvailableEvent(
        source: String,
        network: String,
        organic: Boolean,
        creativeName: String,
        creativeId: String,
        elapsedSinceInstallMs: Long,
    )

    /**
     * Sends the callback-forwarded event.
     *
     * @param succeeded forward success flag
     *
     * @param network network label
     *
     * @param campaignId campaign ID (empty when absent)
     *
     * @param creativeName creative name; empty when absent
     *
     * @param creativeId creative identifier; empty when absent
     */
    fun sendCallbackForwardedEvent(
        succeeded: Boolean,
        network: String,
        campaignId: String,
        creativeName: String,
        creativeId: String,
    )

    /**
     * Sends the failure event.
     *
     * @param error the error describing the failure
     *
     * @param type failure type
     */
    fun sendFailureEvent(
        error: Any,
        type: String,
    )

    /**
     * Sends the poll-gave-up event.
     *
     * @param bestAvailableSource best attribution source exposed when the poll gave up, or none
     *
     * @param reason give-up reason
     *
     * @param pollCount number of polls made
     */
    fun sendPollGaveUpEvent(
        bestAvailableSource: String,
        reason: String,
        pollCount: Int,
    )
}
