/*
 * Coroutine body run once the tracking FrameLayout is attached: it first passes the view to
 * onViewAttached, then starts visibility tracking on the shared ViewVisibilityTracker. The new
 * ViewVisibilityTrackerLaunchJob is launched in the tracker's own scope, so its lifetime follows
 * that scope rather than this coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal.ui.common.design.compose

import android.widget.FrameLayout
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker
import io.adn.sdk.internal.ui.utils.ViewVisibilityTrackerLaunchJob
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdTrackingViewAttachedLambda(
    val onViewAttached: (FrameLayout) -> Unit,
    val trackingView: FrameLayout,
    val visibilityTracker: ViewVisibilityTracker,
    val onVisiblePercentChanged: (Float) -> Unit,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AdTrackingViewAttachedLambda(
            onViewAttached,
            trackingView,
            visibilityTracker,
            onVisiblePercentChanged,
            completion as Continuation<Any?>
        )
    }

    /**
     * Copies the captured callbacks, view and tracker into a new instance for the given
     * continuation and runs the body right away, since the body never suspends.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        (create(p1, p2) as AdTrackingViewAttachedLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.onViewAttached.invoke(this.trackingView)
        val tracker = this.visibilityTracker
        // Start tracking unless a visibility job is already running
        val visibilityJob = tracker.visibilityJob
        if (visibilityJob == null || !visibilityJob.isActive) {
            // The view and callback are replaced only together with a newly launched job; while an
            // earlier job is still active, the previous view and callback remain in use.
            tracker.trackedView = this.trackingView
            tracker.onVisiblePercentChanged = this.onVisiblePercentChanged
            tracker.visibilityJob = tracker.scope.launch(
                block = ViewVisibilityTrackerLaunchJob(tracker, null) as suspend CoroutineScope.() -> Unit
            )
        }
        return Unit
    }
}
