package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.listeners.AHListener

/**
 * One ad the engine watches, as its reference store keeps it: its unit id and the result for it;
 * the engine's listener of the ad's events, the id the mediation gave the ad and the publisher's
 * listener (a report by the user, AdReportHandler, finds the ad by them). Written from its callers.
 */
interface AdReference {
    fun getAdUnitId(): String?

    fun getResult(): AdResult

    /** The watched ad is let go of. */
    fun onAdRelease()

    val adListener: AdListener2?

    val mediationReferenceId: String?

    val listener: AHListener?
}
