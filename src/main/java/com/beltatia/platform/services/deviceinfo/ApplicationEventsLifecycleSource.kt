package com.beltatia.platform.services.deviceinfo

import android.app.Activity
import com.beltatia.platform.core.applicationevents.ApplicationEvents
import com.beltatia.platform.core.applicationevents.IApplicationEventsObserver

/**
 * The real ``DeviceInfoLifecycleSource``: resumes are caught through the
 * ``ApplicationEvents`` observer registry, and ``initialize`` is called
 * at subscribe time, before the observer is registered.
 *
 * @param activity The activity whose resumes are observed.
 */
internal class ApplicationEventsLifecycleSource(private val activity: Activity) : DeviceInfoLifecycleSource {

    override fun subscribeForeground(onForeground: () -> Unit): () -> Unit {
        val observer = object : IApplicationEventsObserver {
            override fun OnActivityCreated() = Unit
            // Every resume calls ``onForeground``, not only the first one after subscribing.
            override fun OnActivityResumed() = onForeground()
            override fun OnActivityStopped() = Unit
            override fun OnActivityDestroyed() = Unit
            override fun OnLowMemory(level: Int) = Unit
        }
        // Called on every subscribe and always before ``register``, as the class comment requires.
        ApplicationEvents.initialize(activity)
        ApplicationEvents.register(activity, observer)
        // Unsubscribing removes only this observer instance; other subscribers stay registered.
        return { ApplicationEvents.unregister(activity, observer) }
    }
}
