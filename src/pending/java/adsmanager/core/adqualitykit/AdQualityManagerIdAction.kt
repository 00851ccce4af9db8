/*
 * Defers one AdQualityManager call on an ad unit id: classId 0 calls handleAdUnit, 1 clearAdUnit,
 * any other value resetAdUnit.
 */
package adsmanager.core.adqualitykit

class AdQualityManagerIdAction(
    @JvmField val manager: AdQualityManager,
    @JvmField val id: String,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> AdQualityManager.handleAdUnit(manager, id)
            1 -> AdQualityManager.clearAdUnit(manager, id)
            else -> AdQualityManager.resetAdUnit(manager, id)
        }
    }
}
