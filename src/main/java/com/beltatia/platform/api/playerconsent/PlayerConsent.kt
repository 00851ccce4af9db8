/*
 * Public contract for a player's consent: the data-collection status and region flags, events for
 * status changes and needed consent requests, calls to grant or forbid collection, and
 * callback-based advertising-consent resolution. Members marked PlatformBindingApi expose raw
 * codes, a region override and change results.
 */
package com.beltatia.platform.api.playerconsent

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.playerconsent.PlayerConsentChange

public interface PlayerConsent {
    val advertisingConsent: AdvertisingConsent?

    val consentStatus: DataCollectionConsentStatus
    @PlatformBindingApi
    val consentStatusRawValue: Int
    val isUserInRegulatedRegion: Boolean
    val isConsentRequestRequired: Boolean
    @PlatformBindingApi
    var regionOverride: String?

    val consentStatusUpdatedEvent: Event<DataCollectionConsentStatus>
    val consentRequestRequiredEvent: Event<Unit>

    @PlatformBindingApi
    fun consentToDataCollectionForBinding(): PlayerConsentChange

    @PlatformBindingApi
    fun forbidDataCollectionForBinding(): PlayerConsentChange

    fun consentToDataCollection()

    fun forbidDataCollection()

    fun resolveAdvertisingConsent(completion: (PlayerConsentSettledResult) -> Unit)
}
