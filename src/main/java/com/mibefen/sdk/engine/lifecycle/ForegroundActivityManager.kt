package com.mibefen.sdk.engine.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import p.haeg.adnetworks.AdEvent2
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.LtvTracker

/**
 * Follows the app's activities: which one is in the foreground and whether the app is. Once the SDK
 * has initialized, the app's return to the foreground goes on the engine's EventBus
 * (APP_ON_FOREGROUND) and to the lifetime-value tracker. Written from its callers.
 */
object ForegroundActivityManager : Application.ActivityLifecycleCallbacks {
    private var foregroundActivity: WeakReference<Activity>? = null
    private var startedActivities = 0
    private var callbackRegistered = false

    @Volatile
    private var sdkInitialized = false

    @Synchronized
    fun register(application: Application) {
        if (callbackRegistered) return
        application.registerActivityLifecycleCallbacks(this)
        callbackRegistered = true
    }

    fun setSdkInitialized(initialized: Boolean) {
        sdkInitialized = initialized
    }

    fun isActivityCallbackRegistered(): Boolean = callbackRegistered

    fun isAppInForeground(): Boolean = startedActivities > 0

    fun getForegroundActivity(): Activity? = foregroundActivity?.get()

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1 && sdkInitialized) {
            LtvTracker.markForeground()
            AdQualityManager2.eventBus.publish(AdEvent2.APP_ON_FOREGROUND, true)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
        if (startedActivities == 0 && sdkInitialized) LtvTracker.recordDuration()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityPaused(activity: Activity) {
        // A pausing activity is a started one: the app's activity that was started before the manager was registered
        // (the SDK starts from it) counts from here, so the next activity (an ad's, the dashboard) is no return to the
        // foreground (a return starts a new round of the engine, which drops every ad it watches).
        if (startedActivities == 0) startedActivities = 1
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (foregroundActivity?.get() === activity) foregroundActivity = null
    }
}
