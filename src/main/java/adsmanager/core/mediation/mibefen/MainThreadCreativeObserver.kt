package adsmanager.core.mediation.mibefen

import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.mediation.CreativeObserver

/** Hands App Harbr's verdicts to [observer] on the main thread, through [onMain]. */
internal class MainThreadCreativeObserver(
    private val observer: CreativeObserver,
    private val onMain: (() -> Unit) -> Unit,
) : CreativeObserver {
    override fun onAnalyzed(result: String) = onMain { observer.onAnalyzed(result) }

    override fun onBlocked(incident: CreativeIncident) = onMain { observer.onBlocked(incident) }
}
