/*
 * Follows the app's activities through lifecycle callbacks to expose a usable foreground activity
 * and to report when the app goes to the background. The callbacks keep the resumed and last
 * started activities as weak references, so tracking never holds an activity alive. Each reference
 * is cleared when that same activity pauses, stops or is destroyed. Readers get the resumed
 * activity first and fall back to the last started one, skipping any that is finishing or
 * destroyed.
 */
package adsmanager.core.mediation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

internal class CurrentActivityTracker(
    application: Application,
    private val onEnteredBackground: () -> Unit = {},
    private val onActivityResumed: (Activity) -> Unit = {},
) {
    // Volatile so a getter on another thread sees the latest value written by the main-thread
    // callbacks.
    @Volatile private var currentResumedActivity: WeakReference<Activity>? = null
    @Volatile private var lastStartedActivity: WeakReference<Activity>? = null
    // Activities started since registration; one started before it is never in the set, so its
    // stop cannot count down an activity started later.
    private val startedActivities = HashSet<Activity>()

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            if (currentResumedActivity?.get() === activity) currentResumedActivity = null
            if (lastStartedActivity?.get() === activity) lastStartedActivity = null
            startedActivities.remove(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            if (currentResumedActivity?.get() === activity) currentResumedActivity = null
        }

        override fun onActivityResumed(activity: Activity) {
            // Set before the callback runs, so getCurrentActivity inside onActivityResumed already
            // returns this activity.
            currentResumedActivity = WeakReference(activity)
            this@CurrentActivityTracker.onActivityResumed(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityStarted(activity: Activity) {
            lastStartedActivity = WeakReference(activity)
            startedActivities.add(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            // Cleared only if the stopping activity is the one recorded, so a newer start of
            // another activity is kept.
            if (lastStartedActivity?.get() === activity) lastStartedActivity = null
            startedActivities.remove(activity)
            // Configuration changes also stop the activity; skipping them keeps rotation from
            // counting as backgrounding.
            if (startedActivities.isEmpty() && !activity.isChangingConfigurations) onEnteredBackground()
        }
    }

    init {
        // Callbacks are registered on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        } else {
            // Off the main thread, registration is posted, so lifecycle events before the post
            // runs are missed.
            Handler(Looper.getMainLooper()).post {
                application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
            }
        }
    }

    private fun isUsable(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun getCurrentActivity(): Activity? = currentResumedActivity?.get()?.takeIf(::isUsable)

    // Falls back to a started but not resumed activity, such as one paused behind a dialog.
    fun getForegroundActivity(): Activity? {
        getCurrentActivity()?.let { return it }
        return lastStartedActivity?.get()?.takeIf(::isUsable)
    }
}
