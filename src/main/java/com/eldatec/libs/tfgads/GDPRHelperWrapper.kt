/*
 * Adapts a GDPRHelper to the GDPRManager interface. It registers itself as a helper listener and
 * maps each helper consent status to the domain GDPRConsentStatus. That mapping serves both direct
 * status queries and change notifications pushed to every subscribed GDPRListener.
 */
package com.eldatec.libs.tfgads

import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.gdpr.GDPRHelper
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener

internal class GDPRHelperWrapper(private val helper: GDPRHelper) : OnShouldAskForConsentListener, GDPRManager {
    private var listeners = mutableListOf<GDPRListener>()

    init {
        // Registering at construction means helper status changes reach this wrapper from the
        // start; a listener added later only sees changes made after it subscribes.
        helper.addListener(this)
    }

    override fun shouldAskForConsentUpdated(shouldAsk: Boolean) {}

    /**
     * Listeners are never removed or deduplicated, so subscribing the same listener twice delivers
     * each change twice.
     */
    override fun suscribe(listener: GDPRListener){
        listeners.add(listener)
    }

    override fun getGDPRConsentStatus(): GDPRConsentStatus {
        return fromHelperStatus(helper.currentConsent)
    }

    override fun gdprConsentStatusUpdated(newStatus: GDPRHelper.ConsentStatus) {
        val status = fromHelperStatus(newStatus)
        listeners.forEach { it.onGDPRConsentChanged(status) }
    }

    private fun fromHelperStatus(newStatus: GDPRHelper.ConsentStatus) =
            when (newStatus) {
                GDPRHelper.ConsentStatus.Unknown -> GDPRConsentStatus.UNKNOWN
                GDPRHelper.ConsentStatus.NotApplicable -> GDPRConsentStatus.NOT_APPLICABLE
                GDPRHelper.ConsentStatus.Granted -> GDPRConsentStatus.GRANTED
                GDPRHelper.ConsentStatus.NotGranted -> GDPRConsentStatus.NOT_GRANTED
            }
}
