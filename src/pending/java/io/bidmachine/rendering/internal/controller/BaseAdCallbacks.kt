/*
 * Shared lifecycle handling for the ad forms of an AdController2, with subclasses deciding what
 * happens once a form is ready. A loaded form leaves loadingForms, while an expired or failed form
 * leaves pendingForms through advancePhase. Once pendingForms is empty and the controller's state
 * is showing, the phase is committed visible, either through the listener's AdController or on the
 * controller itself. A failed form marked visibleOnCommit also makes that AdController notify its
 * AdView and schedule a commit.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.internal.CommitTask
import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.util.Error
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.UnsignedKt

internal abstract class BaseAdCallbacks(
    val controller: AdController2
) {

    /**
     * Set by the first onAdFormLoaded. Any later load delivered to the same instance is dropped,
     * so onAdFormReady runs at most once per callbacks object, not once per form.
     */
    val loaded = AtomicBoolean(false)

    open fun onAdFormShown(adForm: AdformAd) {
        UnsignedKt.a(controller.logTag, "AdElement ($adForm) - onAdFormShown", false)
    }

    fun onAdFormLoaded(adForm: AdformAd) {
        // compareAndSet checks and sets in one atomic step, so two concurrent loads cannot both
        // pass.
        if (loaded.compareAndSet(false, true).not()) {
            return
        }

        controller.run {
            UnsignedKt.a(logTag, "AdElement ($adForm) - onAdFormLoaded", false)

            // The form is removed before onAdFormReady runs, because subclasses test
            // loadingForms.isEmpty() to decide readiness.
            loadingForms.remove(adForm)
            onAdFormReady(adForm)
        }
    }

    open fun onAdFormExpired(adForm: AdformAd, e: Error?) {
        UnsignedKt.a(controller.logTag, "AdElement ($adForm) - onAdFormExpired - $e", true)
        advancePhase(adForm)
    }

    fun advancePhase(adForm: AdformAd) {
        val c = controller
        // The commit step below runs only when pendingForms is empty after this removal.
        c.pendingForms.remove(adForm)
        if (c.pendingForms.isNotEmpty()) {
            return
        }
        if (c.state.isShowing()) {
            val listener = c.listener
            // When classId is 21, the listener's target is cast to AdController and told through
            // onAdPhaseCommitVisible; any other classId commits on the controller itself.
            when (listener.classId) {
                21 -> {
                    val adController = listener.target as AdController
                    UnsignedKt.a(adController.logTag, "onAdPhaseCommitVisible (%s)", false, c)
                    adController.onAdPhaseCommitVisible(c)
                }

                else -> c.commitVisible()
            }
        }
    }

    open fun onAdFormFailToLoad(adForm: AdformAd, error: Error) {
        controller.run {
            UnsignedKt.a(logTag, "AdElement ($adForm) - onAdFormFailToLoad - $error", true)
            loadingForms.remove(adForm)
            // Only a form flagged visibleOnCommit, failing while the state is showing, takes this
            // path; other failures fall straight through to advancePhase.
            if (adForm.visibleOnCommit.get() && state.isShowing()) {
                val listener = listener
                when (listener.classId) {
                    21 -> {
                        val adController = listener.target as AdController
                        UnsignedKt.a(
                            adController.logTag,
                            "onAdPhaseCommitVisibleFailed (%s) - %s",
                            true,
                            this,
                            error
                        )
                        // The AdController's own state is checked here, separately from this
                        // controller's state.
                        if (adController.state.isShowing()) {
                            // adViewHolder yields a weak reference, so the view may already be
                            // gone; in that case only the commit is scheduled.
                            val view = (adController.adViewHolder.value as WeakReference<*>).get() as AdView?
                            view?.onAdCommitVisibleFailed(error)
                            val phase = adController.currentPhase
                            val task = CommitTask(0, CommitVisibleCoroutine(phase, adController, null))
                            // With no current phase the commit task runs at once; otherwise it
                            // runs after the completion of that phase's form tracker.
                            if (phase == null) {
                                task.invoke()
                            } else {
                                adController.scheduler.runAfter(phase.formTracker().completion, null, task)
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }
        // This runs after the failure handling whether or not the listener was involved, so a
        // failed form always leaves pendingForms.
        advancePhase(adForm)
    }

    fun onAdFormFailToShow(adForm: AdformAd, e: Error?) {
        UnsignedKt.a(controller.logTag, "AdElement ($adForm) - onAdFormFailToShow - $e", true)
    }

    /**
     * Called from onAdFormLoaded after loadingForms has been updated.
     */
    abstract fun onAdFormReady(adForm: AdformAd)
}
