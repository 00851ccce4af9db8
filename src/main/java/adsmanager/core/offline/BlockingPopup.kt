/*
 * Contract for showing, pausing and hiding the offline blocking popup.
 */
package adsmanager.core.offline

import adsmanager.core.configuration.OfflineBypassConfig

interface BlockingPopup {
    fun show(config: OfflineBypassConfig)
    fun pause()
    fun hide()
}
