/*
 * One-argument callback handing a string result, with the ad key and creative id, to
 * AdQualityManager.onUrlResolved when classId is 0, onUrlLoaded otherwise.
 */
package adsmanager.core.adqualitykit

class AdQualityManagerStringCallback(
    @JvmField val manager: AdQualityManager,
    @JvmField val id: String,
    @JvmField val creativeId: Long,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // A null argument passes through; a non-String one throws ClassCastException.
        val value = obj as String?
        return when (classId) {
            0 -> AdQualityManager.onUrlResolved(manager, id, creativeId, value)
            else -> AdQualityManager.onUrlLoaded(manager, id, creativeId, value)
        }
    }
}
