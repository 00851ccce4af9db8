/*
 * Ties analytics sessions to a lifecycle. Once bindToLifecycle registers it as an observer, each
 * ON_START starts a session and each ON_STOP ends one on the shared AnalyticsWrapper instance,
 * passing the application.
 */
package com.eldatec.libs.analytics.unity

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.eldatec.libs.core.Logger

internal class AnalyticsLifecycleTracker constructor(
    private val application : Application
) : LifecycleObserver {

    fun bindToLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun unbindFromLifecycle(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onForeground() {
        Logger.log(this, "`onForeground()` called")
        startAnalyticsSession()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onBackground() {
        Logger.log(this, "`onBackground()` called")
        endAnalyticsSession()
    }

    private fun startAnalyticsSession() {
        // If AnalyticsWrapper.instance is null, the session start is skipped with no error.
        AnalyticsWrapper.instance?.startSession(application)
    }

    private fun endAnalyticsSession() {
        AnalyticsWrapper.instance?.endSession(application)
    }
}
