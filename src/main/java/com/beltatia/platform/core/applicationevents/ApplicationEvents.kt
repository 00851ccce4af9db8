/*
 * Receives Android activity-lifecycle and memory callbacks through this singleton and forwards
 * them to listeners, either per-event lambdas or IApplicationEventsObserver objects that get every
 * kind. Creation maps to launched, resume to foreground, stop to background, destruction to
 * terminate; memory callbacks carry a trim level. Lambdas run before observer objects. Nothing is
 * forwarded until initialize is called.
 */
package com.beltatia.platform.core.applicationevents

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements Android lifecycle callbacks once and fans out to module-owned handlers for launch,
 * foreground, background, termination, and low-memory events.
 */
object ApplicationEvents : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Same values as the ComponentCallbacks2 constants of these names; TRIM_MEMORY_BACKGROUND is
     * the level reported for onLowMemory.
     */
    const val TRIM_MEMORY_UI_HIDDEN = 20
    const val TRIM_MEMORY_BACKGROUND = 40

    /**
     * Chooses the lambda list in register; LOW_MEMORY is refused there because memory listeners
     * take an Int level, not an Activity.
     */
    enum class EventType {
        LAUNCHED,
        FOREGROUND,
        BACKGROUND,
        TERMINATE,
        LOW_MEMORY
    }

    /**
     * Copy-on-write lists iterate over a snapshot, so listeners added or removed during a dispatch
     * only affect later events; duplicates are kept and run twice.
     */
    private val launchedObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val foregroundObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val backgroundObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val terminateObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val lowMemoryObservers = CopyOnWriteArrayList<(Int) -> Unit>()
    private val applicationEventsObservers = CopyOnWriteArrayList<IApplicationEventsObserver>()

    /**
     * Registers this singleton's shared callbacks, removing any earlier registration first
     * so they are never added twice.
     */
    @JvmStatic
    fun initialize(activity: Activity) {
        // Throws ClassCastException if the application context is not an Application.
        val app = activity.applicationContext as Application
        app.unregisterComponentCallbacks(this)
        app.registerComponentCallbacks(this)
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * unregister removes only the first occurrence, so an observer added twice remains registered
     * once.
     */
    @JvmStatic
    fun register(activity: Activity, applicationEventsObserver: IApplicationEventsObserver) {
        applicationEventsObservers.add(applicationEventsObserver)
    }

    @JvmStatic
    fun unregister(activity: Activity, lifecycleObserver: IApplicationEventsObserver) {
        applicationEventsObservers.remove(lifecycleObserver)
    }

    /**
     * Listener lists are kept, so a later initialize resumes delivery to them.
     */
    @JvmStatic
    fun destroy(activity: Activity) {
        val app = activity.applicationContext as Application
        app.unregisterActivityLifecycleCallbacks(this)
        app.unregisterComponentCallbacks(this)
    }

    /**
     * For example, a lambda registered for FOREGROUND runs with the resumed activity on every
     * onActivityResumed.
     */
    fun register(observer: (Activity) -> Unit, eventType: EventType) {
        when (eventType) {
            EventType.LAUNCHED -> launchedObservers.add(observer)
            EventType.FOREGROUND -> foregroundObservers.add(observer)
            EventType.BACKGROUND -> backgroundObservers.add(observer)
            EventType.TERMINATE -> terminateObservers.add(observer)
            EventType.LOW_MEMORY -> throw IllegalArgumentException("Use registerLowMemory for LOW_MEMORY events")
        }
    }

    fun registerLowMemory(observer: (Int) -> Unit) {
        lowMemoryObservers.add(observer)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        iterate(launchedObservers) { it(activity) }
        iterate(applicationEventsObservers) { it.OnActivityCreated() }
    }

    /**
     * Start, pause, save-state and configuration callbacks are not forwarded.
     */
    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        iterate(foregroundObservers) { it(activity) }
        iterate(applicationEventsObservers) { it.OnActivityResumed() }
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        iterate(backgroundObservers) { it(activity) }
        iterate(applicationEventsObservers) { it.OnActivityStopped() }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    /**
     * Fires for each destroyed activity, not only the last one.
     */
    override fun onActivityDestroyed(activity: Activity) {
        iterate(terminateObservers) { it(activity) }
        iterate(applicationEventsObservers) { it.OnActivityDestroyed() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit

    override fun onLowMemory() {
        handleMemoryEvent(TRIM_MEMORY_BACKGROUND)
    }

    /**
     * Every trim level passes through unfiltered, e.g. 20 when the UI is hidden, so listeners must
     * compare levels themselves.
     */
    override fun onTrimMemory(level: Int) {
        handleMemoryEvent(level)
    }

    private fun handleMemoryEvent(level: Int) {
        iterate(lowMemoryObservers) { it(level) }
        iterate(applicationEventsObservers) { it.OnLowMemory(level) }
    }

    /**
     * An exception thrown by a listener skips the remaining listeners for that event and
     * propagates to the Android callback.
     */
    private fun <T> iterate(collection: MutableCollection<T>, action: (T) -> Unit) {
        collection.forEach(action)
    }
}
