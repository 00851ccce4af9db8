/*
 * Keeps a weak reference to the foreground activity and pauses or resumes the session as
 * activities pause and resume. Started and resumed both update weakTopActivity. Session calls are
 * posted through Utils.onBackgroundThread, and each callback that does work wraps it in
 * runCatching so errors do not reach the framework.
 */
package io.bidmachine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.bidmachine.core.Utils
import io.bidmachine.util.weakTopActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class LifecycleTracker private constructor() {

    companion object {

        /**
         * This flag lets callers register the listener only once. Nothing in this class sets it.
         */
        @JvmField
        val registered = AtomicBoolean(false)
    }

    class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityStarted(activity: Activity) = runCatching {
            // A WeakReference lets a finished activity be garbage-collected even while it is still
            // stored here.
            weakTopActivity = WeakReference(activity)
        }.let { Unit }

        override fun onActivityResumed(activity: Activity) = runCatching {
            weakTopActivity = WeakReference(activity)
            Utils.onBackgroundThread {
                SessionManager.get().resume()
            }
        }.let { Unit }

        override fun onActivityPaused(activity: Activity) = runCatching {
            Utils.onBackgroundThread {
                SessionManager.get().pause()
            }
        }.let { Unit }

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit

    }

}
