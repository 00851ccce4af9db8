/*
 * Callbacks for forms tracked by the controller's formTracker. Failure and expiry report the error
 * to the controller and mark the form done, and a shown form is marked done too. Readiness uses
 * the same setUp and loadingForms check as DirectAdCallbacks, but forms here are not destroyed on
 * failure.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.util.Error

internal class PhaseAdCallbacks(controller: AdController2) : BaseAdCallbacks(controller) {

    override fun onAdFormFailToLoad(adForm: AdformAd, error: Error) {
        super.onAdFormFailToLoad(adForm, error)
        controller.run {
            onError(error)
            // A failed form is marked done just as a shown one is in onAdFormShown.
            formTracker().markDone(adForm)
        }
    }

    override fun onAdFormExpired(adForm: AdformAd, e: Error?) {
        super.onAdFormExpired(adForm, e)
        controller.run {
            // e may be null here and is passed to onError as is.
            onError(e)
            formTracker().markDone(adForm)
        }
    }

    override fun onAdFormReady(adForm: AdformAd) {
        if (adForm.setUp()) {
            controller.run {
                if (loadingForms.isEmpty()) {
                    if (state.markReady(true)) {
                        listener.onAdPhaseReady(controller)
                    }
                }
            }
        } else {
            // A failed setUp goes through onAdFormFailToLoad, which also reports the error and
            // marks the form done in the tracker.
            onAdFormFailToLoad(adForm, Error("Failed to setup ad element ($adForm)"))
        }
    }

    override fun onAdFormShown(adForm: AdformAd) {
        super.onAdFormShown(adForm)
        // Showing counts as completion for the tracker, alongside failure and expiry.
        controller.formTracker().markDone(adForm)
    }
}
