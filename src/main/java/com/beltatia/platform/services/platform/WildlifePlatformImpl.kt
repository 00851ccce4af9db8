/*
 * Assembles one platform object that exposes each service under its public interface. Core
 * services come from PlatformCoreServices, and optional feature services are passed in by the
 * caller. Core properties are read from the core once, during construction. Purchases and
 * notifications stay mutable so that module code can set them later. dispose guards a single
 * teardown pass that releases the feature services, then analytics, the core services and the
 * legacy telemetry observer, and finally the activity tracker.
 */
package com.beltatia.platform.services.platform

import com.beltatia.platform.api.WildlifePlatform
import com.beltatia.platform.api.ageassurance.AgeAssurance
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.authentication.Authentication
import com.beltatia.platform.api.campaignattribution.CampaignAttribution
import com.beltatia.platform.api.configuration.Configuration
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.accountrecovery.AccountRecovery
import com.beltatia.platform.api.leaderboards.Leaderboards
import com.beltatia.platform.services.accountrecovery.AccountRecoveryServiceInternal
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.notifications.Notifications
import com.beltatia.platform.api.playerconsent.PlayerConsent
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.trackingtransparency.TrackingTransparency
import com.beltatia.platform.services.ageassurance.AgeAssuranceImpl
import com.beltatia.platform.services.analytics.AnalyticsInternal
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.notifications.NotificationCenterImpl
import com.beltatia.platform.services.leaderboards.LeaderboardsService
import com.beltatia.platform.services.platform.builder.PlatformCoreServices
import com.beltatia.platform.services.playerconsent.PlayerConsentImpl
import com.beltatia.platform.services.campaignattribution.CampaignAttributionImpl
import com.beltatia.platform.services.platform.builder.ResumedActivityTracker
import com.beltatia.platform.services.purchases.PurchasesImpl
import com.beltatia.platform.services.singular.SingularImpl
import com.beltatia.platform.services.telemetry.PlatformTelemetryInverseObserver

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Optional services default to null. A null service is exposed as null and skipped during dispose.
 */
internal class WildlifePlatformImpl(
    internal val core: PlatformCoreServices,
    analyticsService: AnalyticsInternal?,
    purchases: Purchases?,
    internal val activityTracker: ResumedActivityTracker,
    singular: SingularImpl? = null,
    internal val analyticsEngine: IAnalyticsManager? = null,
    internal val notificationsFactory: (() -> Notifications)? = null,
    campaignAttribution: CampaignAttribution? = null,
    private val ageAssuranceService: AgeAssuranceImpl? = null,
    private val leaderboardsService: LeaderboardsService? = null,
    private val playerConsentService: PlayerConsentImpl? = null,
    private val accountRecoveryService: AccountRecoveryServiceInternal? = null,
) : WildlifePlatform {

    /**
     * Volatile so that a replacement made through the internal setter on one thread is seen by
     * readers on other threads, including the dispose pass.
     */
    @Volatile
    override var purchases: Purchases? = purchases
        internal set

    override val singular: Singular? = singular

    /** Replaced by NotificationsStarter under this platform's lock. */
    @Volatile
    override var notifications: Notifications? = null
        /**
         * Starts null. If dispose runs before a value is set, no notifications instance is
         * disposed.
         */
        internal set

    override val campaignAttribution: CampaignAttribution? = campaignAttribution

    /**
     * Each of these reads the core once at construction, so the platform keeps the instances the
     * core returned at that time.
     */
    override val identification: Identification       = core.identification
    override val deviceInfo: DeviceInfo               = core.deviceInfo
    override val networking: Networking               = core.networking
    override val telemetry: Telemetry                 = core.telemetry
    override val trackingTransparency: TrackingTransparency = core.trackingTransparency
    override val configuration: Configuration         = core.configuration

    override val authentication: Authentication       = core.authentication

    /**
     * The same AnalyticsInternal instance is disposed later, after the feature services and before
     * the core services.
     */
    override val analytics: Analytics? = analyticsService

    override val ageAssurance: AgeAssurance?       = ageAssuranceService
    override val leaderboards: Leaderboards?       = leaderboardsService
    override val playerConsent: PlayerConsent?     = playerConsentService
    override val accountRecovery: AccountRecovery? = accountRecoveryService

    /**
     * Flips from false to true at most once, and nothing resets it, so teardown cannot be repeated
     * on this instance.
     */
    private val isDisposed = AtomicBoolean(false)

    /**
     * Disposes every service the platform exposes.
     *
     * This is irreversible: only the first call has an effect, later calls do nothing.
     */
    override fun dispose() {
        // Ensure that we also run dispose only once
        if (!isDisposed.compareAndSet(false, true)) return
        // Reached only by the caller whose compareAndSet succeeded, so two threads calling dispose
        // at the same time cannot both run the teardown.
        disposeServices()
    }

    /**
     * Runs at dispose time but is built during construction. Names that match constructor
     * parameters, such as singular, campaignAttribution and analyticsService, therefore resolve to
     * those parameters. By contrast, this.purchases and notifications read the current property
     * values, including any value set after construction. Each cast means only that concrete
     * implementation is disposed. For example, a purchases value that is not a PurchasesImpl is
     * left untouched. The legacy telemetry observer is replaced with one built from null before
     * the activity tracker is disposed last.
     */
    private val disposeServices: () -> Unit = {
        // Purchases, Singular and analytics are optional — skip the ones that were not provided
        (this.purchases as? PurchasesImpl)?.releaseSubscribers()

        singular?.dispose()
        (notifications as? NotificationCenterImpl)?.dispose()
        (campaignAttribution as? CampaignAttributionImpl)?.dispose()
        ageAssuranceService?.dispose()
        leaderboardsService?.dispose()
        playerConsentService?.dispose()
        accountRecoveryService?.dispose()
        analyticsService?.dispose()
        core.configuration.dispose()
        core.authentication.dispose()
        core.networking.dispose()
        core.deviceInfo.dispose()
        core.telemetry.dispose()
        com.beltatia.platform.core.telemetry.legacy.Telemetry.setObserver(PlatformTelemetryInverseObserver(null))
        activityTracker.dispose()
    }
}
