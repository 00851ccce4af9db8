/*
 * Bundles a manager, ad key, creative id and activity for a deferred call to
 * AdQualityManager.onActivityResumed when classId is 0, onActivityDestroyed for any other value.
 */
package adsmanager.core.adqualitykit

import android.app.Activity

class AdQualityManagerActivityAction(
    @JvmField val manager: AdQualityManager,
    @JvmField val id: String,
    @JvmField val creativeId: Long,
    @JvmField val activity: Activity,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> AdQualityManager.onActivityResumed(manager, id, creativeId, activity)
            else -> AdQualityManager.onActivityDestroyed(manager, id, creativeId, activity)
        }
    }
}
