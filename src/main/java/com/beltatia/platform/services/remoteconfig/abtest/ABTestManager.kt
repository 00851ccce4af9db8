/*
 * Wires A/B test handling into analytics and remote config around one shared state object.
 * Construction loads the persisted test state into a SharedState. It then hands that same instance
 * to an analytics header modifier, a remote config update callback and an update listener, so all
 * of them see the same tests and flags. Default values for the "TFGABTests" and "SegXPTracking"
 * keys are defined at the same time.
 */
package com.beltatia.platform.services.remoteconfig.abtest

import android.content.Context

import com.google.gson.Gson
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.remoteconfig.RemoteConfig

class ABTestManager(context: Context, analyticsManager: IAnalyticsManager, remoteConfig: RemoteConfig, abTestListener: ABTestListener) {
    /**
     * Shared state to provide a consistent view of all the components downstream.
     */
    data class SharedState(var testState: ABTestState, var areUpdatesAllowed: Boolean = true, var isRetryModeEnabled: Boolean = false)

    private val managerSharedState: SharedState

    init {
        managerSharedState = SharedState(ABTestState.load(context))
        val headerModifier = ABTestAnalyticsHeaderModifier(managerSharedState)
        val callback = ABTestUpdateCallback(context, managerSharedState)
        val updateListener = ABTestUpdateListener(context, analyticsManager, abTestListener, remoteConfig, managerSharedState)
        analyticsManager.addHeaderModifier(headerModifier)
        remoteConfig.defineDefaultValue("TFGABTests", ABTestConfig())
        remoteConfig.defineDefaultValue("SegXPTracking", SegXPTracking())
        remoteConfig.registerCallback(callback)
        remoteConfig.registerListener(updateListener)
    }

    /**
     * Only flips the shared flag, which the components holding managerSharedState read. Updates
     * are allowed by default.
     */
    fun setUpdatesAllowed(updatesAllowed: Boolean) {
        managerSharedState.areUpdatesAllowed = updatesAllowed
    }

    companion object {
        @JvmField
        val GSON = Gson()
        const val SHARED_PREFS_NAME = "com.eldatec.libs.abtest.ABTestManager.ABTestUpdateListener"
        /**
         * @param context A valid Android context object for the required services.
         * @return A ABTestManagerBuilder instance which will help initialize a new ABTestManager instance.
         */
        @JvmStatic
        fun init(context: Context): ABTestManagerBuilder {
            return ABTestManagerBuilder(context)
        }
    }

    /**
     * Copies the joined tests into a new list, so later state changes do not alter the membership
     * of the collection a caller already holds.
     */
    val tests: Collection<ABTest>
        get() = ArrayList(managerSharedState.testState.getJoinedTests())

}
