/*
 * Keeps a weak handle to the most recently resumed activity by registering for application
 * lifecycle callbacks at construction. Each resume replaces the handle, and destroying the tracked
 * activity clears it. The field is volatile so readers see the latest handle written by the
 * callbacks.
 */
package com.beltatia.platform.services.platform.builder

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the current resumed `Activity`.
 * Holds only a weak reference: the tracker must not leak the `Activity`, and
 * [current] returns null once the hosting activity is finishing/destroyed.
 * Call [dispose] from teardown.
 */
class ResumedActivityTracker(
    private val application: Application,
    initial: Activity,
) : Application.ActivityLifecycleCallbacks {

    @Volatile
    private var resumed = WeakReference<Activity?>(initial)

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * The last weak reference is not cleared, so current can still return it after unregistering.
     */
    fun dispose() {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    /** The currently resumed activity, or null if none / finishing / destroyed. */
    val current: Activity?
        get() {
            val activity = resumed.get() ?: return null
            // This catches an activity that is finishing or destroyed before its
            // onActivityDestroyed callback has cleared the handle.
            if (activity.isFinishing || activity.isDestroyed) return null
            return activity
        }

    override fun onActivityResumed(activity: Activity) { resumed = WeakReference(activity) }
    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps the handle when a different activity, such as an earlier one,
        // is destroyed after a newer one resumed.
        if (resumed.get() === activity) resumed = WeakReference(null)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
