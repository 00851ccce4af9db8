/*
 * Consent options: advertising consent stays off unless enabled, and its options use defaults.
 */
package com.beltatia.platform.api.playerconsent

public data class PlayerConsentOptions @JvmOverloads constructor(
    val advertisingConsentEnabled: Boolean = false,
    val advertisingConsent: AdvertisingConsentOptions = AdvertisingConsentOptions(),
)
