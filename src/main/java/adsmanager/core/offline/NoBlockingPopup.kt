package adsmanager.core.offline

import adsmanager.core.configuration.OfflineBypassConfig

/**
 * Popup whose operations are all no-ops.
 */
internal object NoBlockingPopup : BlockingPopup {
    /**
     * Any BlockingPopup slot can hold this, so callers never need null checks.
     */
    override fun show(config: OfflineBypassConfig) = Unit

    override fun pause() = Unit

    override fun hide() = Unit
}
