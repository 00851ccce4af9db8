/*
 * Defers one AdQualityManager call taking a manager and an Application; the constructor used
 * decides which call.
 */
package adsmanager.core.adqualitykit

import android.app.Application

class AdQualityManagerApplicationAction : Function0<Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
    @JvmField val manager: AdQualityManager
    @JvmField val application: Application

    /**
     * Manager first gives classId 0, so invoke calls initializeWithApplication.
     */
    constructor(manager: AdQualityManager, application: Application) {
        classId = 0
        this.manager = manager
        this.application = application
    }

    /**
     * Application first gives classId 1, so invoke calls registerApplicationCallbacks.
     */
    constructor(application: Application, manager: AdQualityManager) {
        classId = 1
        this.application = application
        this.manager = manager
    }

    override fun invoke(): Any? {
        return when (classId) {
            0 -> AdQualityManager.initializeWithApplication(manager, application)
            else -> AdQualityManager.registerApplicationCallbacks(manager, application)
        }
    }
}
