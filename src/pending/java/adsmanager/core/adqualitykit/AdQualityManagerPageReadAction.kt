/*
 * Defers work on a CreativePageRead for an ad key: classId 0 calls
 * AdQualityManager.readCreativePage, any other value storeCreativePageRead.
 */
package adsmanager.core.adqualitykit

class AdQualityManagerPageReadAction(
    @JvmField val manager: AdQualityManager,
    @JvmField val id: String,
    @JvmField val read: AdQualityManager.CreativePageRead,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> AdQualityManager.readCreativePage(manager, id, read)
            else -> AdQualityManager.storeCreativePageRead(manager, id, read)
        }
    }
}
