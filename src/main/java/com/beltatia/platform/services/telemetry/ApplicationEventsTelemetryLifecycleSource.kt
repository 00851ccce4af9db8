/*
 * Turns ApplicationEvents activity callbacks into the foreground and background callbacks that a
 * subscriber passes in. Each subscribe call registers a new observer that maps resume to
 * foreground and stop to background and ignores the other events. It returns a closure that
 * unregisters that same observer.
 */
package com.beltatia.platform.services.telemetry

import android.app.Activity
import com.beltatia.platform.core.applicationevents.ApplicationEvents
import com.beltatia.platform.core.applicationevents.IApplicationEventsObserver

class ApplicationEventsTelemetryLifecycleSource(private val activity: Activity) :
    TelemetryLifecycleSource {
    override fun subscribe(onForeground: () -> Unit, onBackground: () -> Unit): () -> Unit {
        val observer = object : IApplicationEventsObserver {
            override fun OnActivityResumed() {
                onForeground()
            }

            override fun OnActivityStopped() {
                onBackground()
            }

            override fun OnActivityCreated() = Unit

            override fun OnActivityDestroyed() = Unit

            override fun OnLowMemory(level: Int) = Unit
        }

        // initialize runs on every subscribe, always before register and with the same activity.
        ApplicationEvents.initialize(activity)
        ApplicationEvents.register(activity, observer)

        return {
            ApplicationEvents.unregister(activity, observer)
        }
    }
}
