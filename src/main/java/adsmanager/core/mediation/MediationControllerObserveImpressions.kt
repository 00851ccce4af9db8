/*
 * Adds ImpressionSessionTracker as an observer of the controller's lifecycle, so it receives that
 * lifecycle's events.
 */
package adsmanager.core.mediation

internal fun observeImpressions(controller: MediationController) =
    controller.lifecycleOwner.lifecycle.addObserver(
        ImpressionSessionTracker,
    )
