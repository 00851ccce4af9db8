/*
 * Keeps an ordered list of currently resumed activities, fed by the application's lifecycle
 * callbacks, and notifies registered listeners on each resume; topResumed reports the most
 * recently resumed activity that has not paused since.
 */
package adsmanager.core.adqualitykit.monitors

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

@Suppress("TooManyFunctions")
internal class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Weak references let tracked activities be garbage collected; cleared entries are pruned on
     * every pause, resume and query.
     */
    private val resumed = ArrayList<WeakReference<Activity>>()
    private val resumeListeners = ArrayList<(Activity) -> Unit>()

    fun addResumeListener(listener: (Activity) -> Unit) {
        resumeListeners.add(listener)
    }

    override fun onActivityPaused(activity: Activity) {
        resumed.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityResumed(activity: Activity) {
        // Removing the activity before appending keeps at most one entry per activity and moves it
        // to the end, which topResumed treats as the top.
        resumed.removeAll { it.get() == null || it.get() === activity }
        resumed.add(WeakReference(activity))
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        resumeListeners.toList().forEach { it.invoke(activity) }
    }

    fun removeResumeListener(listener: (Activity) -> Unit) {
        resumeListeners.remove(listener)
    }

    fun topResumed(): Activity? {
        resumed.removeAll { it.get() == null }
        return resumed.lastOrNull()?.get()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}
}
