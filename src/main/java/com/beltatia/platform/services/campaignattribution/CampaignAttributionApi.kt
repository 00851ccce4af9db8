package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.Outcome

/** The two attribution endpoints this service calls. */
internal interface CampaignAttributionApi {
    /** Sends the install attribution; the completion receives the result. */
    fun sendInstallAttribution(request: TrackInstallAttributionRequest, completion: (Outcome<Unit, Exception>) -> Unit)

    /**
     * Requests the attribution for the given [fiu], passing the last stored source and the install
     * timestamp when known. The completion receives the result.
     */
    fun getAttribution(
        fiu: String,
        lastStoredSource: String?,
        installTimestampUtcSeconds: Long?,
        completion: (PollOutcome) -> Unit,
    )
}
