/*
 * Forwards every provider member to a replaceable target, so the service keeps one provider
 * reference while the provider behind it changes. Each getter and method reads target once at call
 * time and delegates, and use swaps it. No lock is taken, so concurrent calls may reach either the
 * old or the new target.
 */
package com.beltatia.platform.services.playerconsent.advertising

import android.app.Activity

import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentError
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProviderError
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentRequirement
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProvider

/**
 * Routes an [AdvertisingConsentService] to another provider without recreating the service.
 */
internal class AdvertisingConsentProviderSwitch(target: AdvertisingConsentProvider) : AdvertisingConsentProvider {

    /**
     * Volatile makes a swap by use visible to calls on other threads without locking.
     */
    @Volatile
    private var target = target

    /**
     * Each getter rereads target, so reading tcString and then acString can return values from two
     * different providers if use runs between them.
     */
    override val tcString: String? get() = target.tcString

    override val acString: String? get() = target.acString

    override val purposeConsents: String? get() = target.purposeConsents

    override val gdprApplies: Boolean? get() = target.gdprApplies

    override val privacyOptionsRequired: Boolean get() = target.privacyOptionsRequired

    override fun requestConsentInfo(
        activity: Activity,
        debug: Boolean,
        onSuccess: (AdvertisingConsentRequirement) -> Unit,
        onError: (AdvertisingConsentProviderError) -> Unit
    ) = target.requestConsentInfo(activity, debug, onSuccess, onError)

    override fun showForm(activity: Activity, onDismissed: (AdvertisingConsentProviderError?) -> Unit) =
        target.showForm(activity, onDismissed)

    override fun loadForm(onLoaded: () -> Unit, onError: (AdvertisingConsentProviderError) -> Unit) =
        target.loadForm(onLoaded, onError)

    override fun showPrivacyOptions(activity: Activity, onClosed: (AdvertisingConsentProviderError?) -> Unit) =
        target.showPrivacyOptions(activity, onClosed)

    /**
     * Reaches only the target current at call time; providers switched away from earlier are not
     * reset here.
     */
    override fun reset() = target.reset()

    /**
     * Points every call not yet entered at [newTarget]; an in-flight call finishes on the target
     * it captured.
     */
    fun use(newTarget: AdvertisingConsentProvider) {
        // Concurrent calls to use race, and the last write wins.
        target = newTarget
    }
}
