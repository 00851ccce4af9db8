package adsmanager.core.mediation

/**
 * Registers ONLY ImpressionSessionTracker as a lifecycle observer.
 */
class MediationControllerLifecycleObserverRegistration(
    private val controller: MediationController,
) {
    suspend operator fun invoke() {
        val owner = controller.lifecycleOwner.lifecycle
        // Registers the single ImpressionSessionTracker object; addObserver expects the main
        // thread.
        owner.addObserver(ImpressionSessionTracker)
    }
}
