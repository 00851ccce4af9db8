/*
 * Defers a call about an ad key, creative id and string value: classId 0 goes to
 * AdQualityManager.reportIncident, any other value to logIncident.
 */
package adsmanager.core.adqualitykit

class AdQualityManagerIncidentAction(
    @JvmField val manager: AdQualityManager,
    @JvmField val id: String,
    @JvmField val creativeId: Long,
    @JvmField val value: String,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> AdQualityManager.reportIncident(manager, id, creativeId, value)
            else -> AdQualityManager.logIncident(manager, id, creativeId, value)
        }
    }
}
