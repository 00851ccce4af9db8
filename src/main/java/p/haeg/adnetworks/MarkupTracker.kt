package p.haeg.adnetworks

import org.json.JSONObject

/**
 * Takes over the markup an ad's data names in a kind the inspector does not read: its content is
 * not parsed, and the ad's data tells of it as the ad's load error. Written from its callers.
 */
class MarkupTracker {
    private var loadError: AdLoadError? = null

    /** Whether the tracker takes markup of this kind. */
    fun accepts(markupType: MarkupType): Boolean = markupType == MarkupType.UNKNOWN

    /** Takes the ad's data with the markup's content, decoded as the inspector decodes it. */
    fun take(adJson: JSONObject, content: String?, decode: (String?) -> String?) {
        loadError = AdLoadError("unread markup: ${decode(content) ?: adJson}")
    }

    fun currentLoadError(): AdLoadError? = loadError

    fun clear() {
        loadError = null
    }
}
