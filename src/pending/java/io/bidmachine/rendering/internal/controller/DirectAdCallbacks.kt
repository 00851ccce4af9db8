/*
 * Callbacks that destroy a form with the controller's elementContainer once it fails to load or
 * expires, after the base bookkeeping has run. A ready form must pass setUp. Readiness is reported
 * to the listener only when no forms are still loading and markReady returns true.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.util.Error

internal class DirectAdCallbacks(controller: AdController2) : BaseAdCallbacks(controller) {
    override fun onAdFormFailToLoad(adForm: AdformAd, error: Error) {
        // super runs first, so advancePhase removes the form from pendingForms before the element
        // is destroyed.
        super.onAdFormFailToLoad(adForm, error)
        controller.run {
            destroyElement(adForm as AdElement, elementContainer)
        }
    }

    override fun onAdFormExpired(adForm: AdformAd, e: Error?) {
        super.onAdFormExpired(adForm, e)
        controller.run {
            destroyElement(adForm as AdElement, elementContainer)
        }
    }

    override fun onAdFormReady(adForm: AdformAd) {
        if (!adForm.setUp()) {
            // A failed setUp goes through onAdFormFailToLoad, so the form is also destroyed.
            onAdFormFailToLoad(adForm, Error("Failed to setup ad element ($adForm)"))
            return
        }
        controller.run {
            if (loadingForms.isEmpty()) {
                // The listener hears onAdPhaseReady only when markReady(true) returns true.
                if (state.markReady(true)) {
                    listener.onAdPhaseReady(controller)
                }
            }
        }
    }
}
