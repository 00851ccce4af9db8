/*
 * Bundles the collaborators PlayerConsentImpl is built from. Analytics and advertising may be
 * null, and the default composer factory leaves advertising null when advertising consent is
 * disabled.
 */
package com.beltatia.platform.services.playerconsent

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.services.playerconsent.advertising.AdvertisingConsentImpl
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage

internal class PlayerConsentDependencies(
    val deviceInfo: DeviceInfo,
    val analytics: Analytics?,
    val storage: KeyValueStorage,
    val legacySource: LegacyConsentSource,
    val advertising: AdvertisingConsentImpl?,
)
