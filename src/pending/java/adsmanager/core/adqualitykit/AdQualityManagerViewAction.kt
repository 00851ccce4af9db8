/*
 * Defers attaching to or detaching from a view for an ad key; argument order picks which.
 */
package adsmanager.core.adqualitykit

import android.view.View

class AdQualityManagerViewAction : Function0<Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
    @JvmField val manager: AdQualityManager
    @JvmField val view: View
    @JvmField val id: String

    /**
     * (manager, view, id) gives classId 0, so invoke calls AdQualityManager.attachToView.
     */
    constructor(manager: AdQualityManager, view: View, id: String) {
        classId = 0
        this.manager = manager
        this.view = view
        this.id = id
    }

    /**
     * (manager, id, view) gives classId 1, so invoke calls detachFromView.
     */
    constructor(manager: AdQualityManager, id: String, view: View) {
        classId = 1
        this.manager = manager
        this.id = id
        this.view = view
    }

    override fun invoke(): Any? {
        return when (classId) {
            0 -> AdQualityManager.attachToView(manager, view, id)
            else -> AdQualityManager.detachFromView(manager, view, id)
        }
    }
}
