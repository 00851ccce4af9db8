package com.beltatia.platform.api

import com.beltatia.platform.api.ageassurance.AgeAssurance
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.authentication.Authentication
import com.beltatia.platform.api.campaignattribution.CampaignAttribution
import com.beltatia.platform.api.configuration.Configuration
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.leaderboards.Leaderboards
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.notifications.Notifications
import com.beltatia.platform.api.playerconsent.PlayerConsent
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.trackingtransparency.TrackingTransparency

/**
 * Aggregated handle to the platform services.
 *
 * @property analytics may be null when the service is not available.
 * @property purchases may be null when the service is not available.
 * @property singular may be null when the service is not available.
 */
interface WildlifePlatform {
    /**
     * Implementations must always supply the services typed non-null here; only the three nullable
     * ones may be absent.
     */
    val identification: Identification

    val trackingTransparency: TrackingTransparency

    val telemetry: Telemetry

    val authentication: Authentication

    val networking: Networking

    val configuration: Configuration

    /**
     * Callers need a safe call or a null check here, and the compiler enforces it, unlike the
     * non-null services.
     */
    val analytics: Analytics?

    val purchases: Purchases?

    val deviceInfo: DeviceInfo

    val singular: Singular?

    val notifications: Notifications?

    val campaignAttribution: CampaignAttribution?

    val ageAssurance: AgeAssurance?

    val leaderboards: Leaderboards?

    val playerConsent: PlayerConsent?

    fun dispose()
}
