/*
 * Value passed once advertising-consent resolution settles, wrapping the resulting snapshot.
 */
package com.beltatia.platform.api.playerconsent

data class PlayerConsentSettledResult(
    val advertisingConsent: AdvertisingConsentSnapshot,
)
