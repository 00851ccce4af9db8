/*
 * Registers the manager as an observer of its lifecycle owner's lifecycle.
 */
package adsmanager.core

internal fun WildlifeAdsManager.registerLifecycleObserver() {
    lifecycleOwner.lifecycle.addObserver(this)
}
