/*
 * Ties analytics sessions to the process moving between foreground and background. After register
 * adds this observer to the process lifecycle, each ON_START or ON_STOP is queued on the executor,
 * which opens or closes a session on the manager and sends a matching event.
 */
package com.beltatia.platform.services.analytics

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.eldatec.libs.core.Logger
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal class AnalyticsLifecycleTracker(
    private val analyticsManager: AnalyticsManager,
    private val applicationContext: Context,
    private val backgroundThreadExecutor: Executor = Executors.newSingleThreadExecutor { runnable: Runnable? ->
        Thread(
            runnable,
            "AnalyticsLifecycleTrackerExecutor"
        )
    }
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // With the default one-thread executor, queued work runs in arrival order, so a stop
            // cannot overtake the start before it.
            Lifecycle.Event.ON_START -> backgroundThreadExecutor.execute {
                Logger.log(this, "App entered foreground - opening session")
                analyticsManager.startSession(applicationContext)
                analyticsManager.sendEvent("catalog.libs.analytics.AppEnteredForeground")
            }

            // This mirrors the start order: the background event is sent while the session is
            // still open, and only then is the session ended.
            Lifecycle.Event.ON_STOP -> backgroundThreadExecutor.execute {
                Logger.log(this, "App entered background - closing session")
                analyticsManager.sendEvent("catalog.libs.analytics.AppEnteredBackground")
                analyticsManager.endSession(applicationContext)
            }

            else -> {}
        }
    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }
}
