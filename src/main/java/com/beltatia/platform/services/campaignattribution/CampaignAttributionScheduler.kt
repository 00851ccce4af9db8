package com.beltatia.platform.services.campaignattribution

/**
 * Supplies the service queue for Campaign Attribution.
 */
public interface CampaignAttributionScheduler {
    /** Runs one unit of work on the service queue. */
    public fun run(work: () -> Unit)

    /** Runs work on the service queue after delayMillis and returns a cancellation closure. */
    public fun schedule(delayMillis: Long, work: () -> Unit): () -> Unit
}
