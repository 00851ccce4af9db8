/*
 * Wraps a single poll result as a status plus the data that status can carry. updated holds
 * attribution, noContent holds none, and failed holds only the exception. The private constructor
 * forces callers to create instances through these factories.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.campaignattribution.CampaignAttributionData

internal class PollOutcome private constructor(
    val status: PollStatus,
    val attribution: CampaignAttributionData?,
    val retryAfterSeconds: Int?,
    val exception: Exception?,
) {
    /**
     * A poll is terminal when it did not fail and no retry delay came back. For example, updated
     * with retryAfterSeconds 30 is not terminal, while noContent(null) is. A failed outcome is
     * never terminal.
     */
    val isTerminal: Boolean
        get() = status != PollStatus.FAILED && retryAfterSeconds == null

    companion object {
        fun updated(
            attribution: CampaignAttributionData,
            retryAfterSeconds: Int?,
        ): PollOutcome = PollOutcome(PollStatus.UPDATED, attribution, retryAfterSeconds, null)

        fun noContent(retryAfterSeconds: Int?): PollOutcome =
            PollOutcome(PollStatus.NO_CONTENT, null, retryAfterSeconds, null)

        fun failed(exception: Exception): PollOutcome = PollOutcome(PollStatus.FAILED, null, null, exception)
    }
}
