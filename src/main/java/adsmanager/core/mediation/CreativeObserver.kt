package adsmanager.core.mediation

/**
 * Receives creative analysis results and blocked-creative incidents.
 */
interface CreativeObserver {
    /**
     * The result arrives as a plain string, not as a CreativeVerdict.
     */
    fun onAnalyzed(result: String)
    fun onBlocked(incident: CreativeIncident)
}
