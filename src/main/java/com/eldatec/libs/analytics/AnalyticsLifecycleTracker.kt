package com.eldatec.libs.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.eldatec.libs.core.Logger

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Opens and closes an analytics session as the one tracked activity resumes and pauses.
 */
class AnalyticsLifecycleTracker constructor(
  private val analyticsManager: AnalyticsManager,
  // The tracked activity.
  private val trackedActivity: Activity,
  // The executor the tracker will use to send events upon activity lifecycle changes.
  private val backgroundThreadExecutor: Executor = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "AnalyticsLifecycleTrackerExecutor")
  }
): Application.ActivityLifecycleCallbacks {

  // The application context.
  private val applicationContext: Context = trackedActivity.applicationContext

  /**
   * Required by [Application.ActivityLifecycleCallbacks].
   */
  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

  }

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  /**
   * Required by [Application.ActivityLifecycleCallbacks].
   */
  override fun onActivityDestroyed(activity: Activity) {

  }

  /**
   * Required by [Application.ActivityLifecycleCallbacks].
   */
  override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

  }

  /**
   * Fires when a new activity is resumed.
   *
   * @param activity The newly resumed activity
   */
  override fun onActivityResumed(activity: Activity) {
    // Other activities in the app are ignored.
    if (activity == trackedActivity) {

      // Session work runs off the main thread.
      backgroundThreadExecutor.execute(object : Runnable {
        override fun run() {
          Logger.log(this@AnalyticsLifecycleTracker, "`onActivityResumed()` called - opening session")
          // Starts the session first so the foreground event belongs to it.
          analyticsManager.startSession(applicationContext)
          analyticsManager.sendEvent("catalog.libs.analytics.AppEnteredForeground")
        }

      })
    }
  }

  /**
   * Fires when an activity is paused.
   *
   * @param activity The paused activity.
   */
  override fun onActivityPaused(activity: Activity) {
    if (activity == trackedActivity) {
      backgroundThreadExecutor.execute(object : Runnable {
        override fun run() {
          Logger.log(this@AnalyticsLifecycleTracker, "`onActivityPaused()` called - closing session")
          // Sends the background event before endSession so it is recorded within the session.
          analyticsManager.sendEvent("catalog.libs.analytics.AppEnteredBackground")
          analyticsManager.endSession(applicationContext)
        }

      })
    }
  }
}
