package adsmanager.core

/**
 * Shared by every initializer: registers the manager as a lifecycle observer.
 */
private fun WildlifeAdsManager.commonInit() {
    // From here on the manager receives this lifecycleOwner's lifecycle events.
    lifecycleOwner.lifecycle.addObserver(this)
}
