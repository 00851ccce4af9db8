package adsmanager.core

/**
 * Initializes the mediation layers, handing [completion] on to the suspending implementation.
 */
private suspend fun WildlifeAdsManager.initializeMediation(completion: () -> Unit) {
    // completion is handed on, not called here, so the callee decides when it runs.
    initializeMediationSuspend(completion)
}
