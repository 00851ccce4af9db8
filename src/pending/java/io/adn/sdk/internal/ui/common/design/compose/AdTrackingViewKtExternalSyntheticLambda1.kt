/*
 * A no-argument callback whose classId picks one of two actions on a ViewVisibilityTracker: 0
 * relaunches the visibility job for a view that is still tracked, and any other value cancels the
 * job.
 */
package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker
import io.adn.sdk.internal.ui.utils.ViewVisibilityTrackerLaunchJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* synthetic */ class AdTrackingViewKtExternalSyntheticLambda1(
    val tracker: ViewVisibilityTracker,
    val classId: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.classId) {
            0 -> {
                // Restart tracking only for an attached view without a running job
                if (this.tracker.trackedView != null) {
                    val visibilityJob = this.tracker.visibilityJob
                    if (visibilityJob == null || !visibilityJob.isActive) {
                        this.tracker.visibilityJob = this.tracker.scope.launch(
                            block = ViewVisibilityTrackerLaunchJob(this.tracker, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
            else -> {
                // The field is cleared after cancelling so that the restart branch or the attach
                // lambda can launch a fresh job later; with no job present the cancel call is
                // skipped.
                this.tracker.visibilityJob?.cancel()
                this.tracker.visibilityJob = null
            }
        }
    }
}
