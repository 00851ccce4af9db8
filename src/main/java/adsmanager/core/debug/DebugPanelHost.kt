package adsmanager.core.debug

import adsmanager.core.mediation.AdUnderlayActivity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import java.lang.ref.WeakReference

/**
 * Keeps debug panels on the foreground Activity. Each panel added through [attach] is tracked together with
 * its host Activity, and an Activity lifecycle callback (registered once, on the first [attach]) moves the
 * panels onto the resumed Activity when needed.
 */
internal object DebugPanelHost {
  /**
   * Only the host Activity is held weakly; the view itself is held strongly until detach.
   */
  private class Hosted(
    val view: View,
    var host: WeakReference<Activity>
  )

  /**
   * Unsynchronized; attach, detach and the lifecycle callback are expected on the main thread.
   */
  private val hosted = ArrayList<Hosted>()
  /**
   * Set once; the callbacks are never unregistered, so later attaches skip registration.
   */
  private var registered = false

  private val callbacks = object : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) = follow(activity)

    override fun onActivityCreated(
      activity: Activity,
      savedInstanceState: Bundle?
    ) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(
      activity: Activity,
      outState: Bundle
    ) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
  }

  /** Installs the resume callback once and tracks [view] so it follows the foreground Activity. */
  fun attach(
    activity: Activity,
    view: View,
    params: FrameLayout.LayoutParams
  ): Boolean {
    if (!registered) {
      activity.application.registerActivityLifecycleCallbacks(callbacks)
      registered = true
    }
    // Add first and only register the view for relocation on resume once it is actually attached. A panel that
    // never reached the window must not stay in the registry, or [follow] would keep trying to re-host it on
    // every later Activity resume.
    val attached =
      try {
        activity.addContentView(view, params)
        true
      } catch (_: Throwable) {
        false
      }
    if (attached) {
      // Attaching the same view again replaces its entry rather than tracking it twice.
      hosted.removeAll { it.view === view } // de-dupe
      hosted.add(Hosted(view, WeakReference(activity)))
    }
    return attached
  }

  /** Stops following [view] and detaches it (safe to call when it was never attached). */
  fun detach(view: View) {
    hosted.removeAll { it.view === view }
    (view.parent as? ViewGroup)?.removeView(view)
  }

  /**
   * Moves tracked panels onto the newly resumed Activity: always when it is a [DebugConsoleScreen], otherwise
   * only when a panel's previous host is gone (cleared, finishing or destroyed). A panel already hosted by
   * [resumed] stays where it is.
   */
  internal fun follow(resumed: Activity) {
    // Panels never move onto the ad underlay Activity.
    if (resumed is AdUnderlayActivity) return
    // Iterates a copy, so registry changes made during re-hosting cannot disturb the loop.
    for (h in hosted.toList()) {
      val host = h.host.get()
      val hostGone = host == null || host.isFinishing || host.isDestroyed
      // A DebugConsoleScreen pulls panels even from a live host; other Activities take only panels
      // whose host is gone.
      if (host === resumed || (resumed !is DebugConsoleScreen && !hostGone)) continue
      // Panels without FrameLayout params are left where they are.
      val lp = h.view.layoutParams as? FrameLayout.LayoutParams ?: continue
      (h.view.parent as? ViewGroup)?.removeView(h.view)
      try {
        // The old parent was cleared just above, since adding a view that still has a parent
        // throws.
        resumed.addContentView(h.view, lp)
        // Updated only after a successful add.
        h.host = WeakReference(resumed)
      } catch (_: Throwable) {
        // The resumed Activity did not accept the view; the previous host reference is kept.
      }
    }
  }

  /** Whether [view] is currently tracked. */
  fun isHosted(view: View): Boolean = hosted.any { it.view === view }
}
