/*
 * Turns activity lifecycle events into foreground and background callbacks for notifications,
 * while the current foreground state is read from NotificationsDelivery rather than tracked here.
 */
package com.beltatia.platform.services.notifications

import android.app.Activity

import com.beltatia.platform.core.applicationevents.ApplicationEvents
import com.beltatia.platform.core.applicationevents.IApplicationEventsObserver

internal class ApplicationEventsNotificationsLifecycleSource(private val activity: Activity) : NotificationsLifecycleSource
{
    override fun isInForeground(): Boolean {
            return NotificationsDelivery.processIsInForeground()
    }

    override fun subscribe(onForeground: () -> Unit, onBackground: () -> Unit): () -> Unit
    {
        val observer = object : IApplicationEventsObserver {
            // Only resume and stop are forwarded (resume as foreground, stop as background);
            // created, destroyed and low-memory events are ignored.
            override fun OnActivityCreated() {
            }
            override fun OnActivityResumed() {
                onForeground()
            }
            override fun OnActivityStopped() {
                onBackground()
            }
            override fun OnActivityDestroyed() {
            }
            override fun OnLowMemory(level: Int) {
            }
        }
        // ApplicationEvents is initialized before the observer is registered, and the returned
        // lambda is the only way to unregister this observer later.
        ApplicationEvents.initialize(activity)
        ApplicationEvents.register(activity, observer)

        return {
            ApplicationEvents.unregister(activity, observer)
        }
    }
}
