package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdResult

/** One ad the engine watches, as its reference store keeps it: its unit id and the result for it. Written from its callers. */
interface AdReference {
    fun getAdUnitId(): String?

    fun getResult(): AdResult

    /** The watched ad is let go of. */
    fun onAdRelease()
}
