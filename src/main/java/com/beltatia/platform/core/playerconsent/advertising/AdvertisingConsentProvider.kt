/*
 * Abstracts an advertising-consent source: its operations take an Activity where UI may be
 * involved and report outcomes through callbacks, while consent state such as tcString, acString
 * and gdprApplies is exposed as properties, most of them nullable.
 */
package com.beltatia.platform.core.playerconsent.advertising

import android.app.Activity

interface AdvertisingConsentProvider {
    fun requestConsentInfo(
        activity: Activity,
        debug: Boolean,
        onSuccess: (consentInfo: AdvertisingConsentRequirement) -> Unit,
        onError: (AdvertisingConsentProviderError) -> Unit,
    )

    fun loadForm(
        onLoaded: () -> Unit,
        onError: (AdvertisingConsentProviderError) -> Unit,
    )

    /**
     * The nullable error lets one callback cover both a plain dismissal and a failure, unlike
     * requestConsentInfo and loadForm, which split success and error into separate callbacks.
     */
    fun showForm(
        activity: Activity,
        onDismissed: (error: AdvertisingConsentProviderError?) -> Unit,
    )

    fun showPrivacyOptions(
        activity: Activity,
        onClosed: (error: AdvertisingConsentProviderError?) -> Unit,
    )

    val purposeConsents: String?

    val gdprApplies: Boolean?

    val privacyOptionsRequired: Boolean

    val tcString: String?

    val acString: String?

    fun reset()
}
