/*
 * Holds banner shows back until startShowing, then passes them straight to the SDK. Until then
 * only the latest tag and banner are kept, and stopBanner drops the held banner if it is the one
 * given. Because enabled is checked again under the lock, a show racing startShowing is either
 * held and replayed or shown at once.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner

import java.util.concurrent.atomic.AtomicBoolean

class DeferredBannerPresenter(private val sdk: BriraRixAdsSdk) {

    private var deferredBanner: Banner? = null
    private var enabled = AtomicBoolean(false)
    private var deferredTag: String = ""

    private val LOCK = Any()

    fun showBanner(tag: String, banner: Banner) {
        if (enabled.get()) {
            sdk.showBanner(tag, banner)
        } else {
            val showNow = synchronized(LOCK) {
                if (enabled.get()) {
                    true
                } else {
                    deferredTag = tag
                    deferredBanner = banner
                    false
                }
            }
            if (showNow) {
                sdk.showBanner(tag, banner)
            }
        }
    }

    fun startShowing() {
        val held = synchronized(LOCK) {
            // compareAndSet lets only the first call replay the held banner; later calls get null
            // and show nothing.
            if (enabled.compareAndSet(false, true)) deferredTag to deferredBanner else null
        }
        held?.second?.let {
            sdk.showBanner(held.first, it)
        }
    }

    fun stopBanner(banner: Banner) {
        if (enabled.get()) {
            sdk.stopBanner(banner)
        } else {
            synchronized(LOCK) {
                if (deferredBanner == banner) {
                    deferredBanner = null
                }
            }
        }
    }
}
