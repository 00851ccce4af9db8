package adsmanager.core.mediation.evrovel

/**
 * How the adapter reported the SDK initialization. [Ready] carries the identifier the SDK handed back.
 * [Failed] carries the failure reason and a detail message.
 */
internal sealed interface EvrovelInitResult {
    /**
     * nuid is reported as the requestId of the success report.
     */
    data class Ready(val nuid: String) : EvrovelInitResult

    data class Failed(val reason: EvrovelInitFailure, val detail: String) : EvrovelInitResult
}
