/*
 * Assembles the platform from an activity and a project id. The `with…` methods only record what
 * was requested, and nothing is created until `build`. `build` makes the core services first, then
 * analytics, purchases, Singular, notifications and campaign attribution in that order, and each
 * later service receives services made by earlier ones. It returns an `Outcome` instead of
 * throwing. If an optional service fails, the services built so far are disposed before the
 * failure is returned. On success it logs the
 * enabled services, runs or skips the initial configuration fetch, and starts automatic
 * authentication unless that is disabled.
 */
package com.beltatia.platform.api

import android.app.Activity

import com.beltatia.platform.api.analytics.AnalyticsOptions
import com.beltatia.platform.api.campaignattribution.CampaignAttributionOptions
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments
import com.beltatia.platform.api.configuration.ConfigurationFetchError
import com.beltatia.platform.api.configuration.ConfigurationOptions
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.notifications.NotificationsOptions
import com.beltatia.platform.api.notifications.Notifications
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.playerconsent.PlayerConsentOptions
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.purchases.PurchasesOptions
import com.beltatia.platform.api.singular.SingularOptions
import com.beltatia.platform.services.ageassurance.AgeAssuranceImpl
import com.beltatia.platform.services.analytics.AnalyticsInternal
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.campaignattribution.CampaignAttributionImpl
import com.beltatia.platform.services.platform.WildlifePlatformImpl
import com.beltatia.platform.services.platform.builder.PlatformCoreServices
import com.beltatia.platform.services.platform.builder.PlatformEnvironmentEvaluator
import com.beltatia.platform.services.platform.builder.ResumedActivityTracker
import com.beltatia.platform.services.leaderboards.LeaderboardsService
import com.beltatia.platform.api.accountrecovery.AccountRecoveryOptions
import com.beltatia.platform.services.accountrecovery.AccountRecoveryServiceInternal
import com.beltatia.platform.services.platform.builder.composers.AccountRecoveryComposer
import com.beltatia.platform.services.platform.builder.composers.AgeAssuranceComposer
import com.beltatia.platform.services.platform.builder.composers.AnalyticsComposer
import com.beltatia.platform.services.platform.builder.composers.CampaignAttributionComposer
import com.beltatia.platform.services.platform.builder.composers.NotificationsComposer
import com.beltatia.platform.services.platform.builder.composers.LeaderboardsComposer
import com.beltatia.platform.services.platform.builder.composers.PlayerConsentComposer
import com.beltatia.platform.services.platform.builder.composers.PurchasesComposer
import com.beltatia.platform.services.platform.builder.composers.SingularComposer
import com.beltatia.platform.services.playerconsent.PlayerConsentImpl
import com.beltatia.platform.services.singular.SingularImpl
import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform.utilities.logging.PlatformLogLevel

class WildlifePlatformBuilder @JvmOverloads constructor(
    private val activity: Activity,
    private val projectId: String,
    private val environment: PlatformEnvironment? = null,
    private val options: WildlifePlatformOptions? = null
) {

    /**
     * Analytics keeps its own request flag because the options may be null while analytics is
     * still requested.
     */
    private var analyticsRequested: Boolean = false
    private var analyticsOptions: AnalyticsOptions? = null

    /**
     * A non-null value here both requests purchases and holds their options.
     */
    private var purchasesOptions: PurchasesOptions? = null

    private var singularRequested: Boolean = false
    /**
     * This default is used only when `withSingularOptions` is never called, and it is read only if
     * `withSingular` was called.
     */
    private var singularOptions: SingularOptions = SingularOptions()

    /** A non-null value both requests notifications and holds their options. */
    private var notificationsOptions: NotificationsOptions? = null

    private var campaignAttributionRequested: Boolean = false
    private var campaignAttributionOptions: CampaignAttributionOptions? = null
    private var ageAssuranceRequested: Boolean = false
    private var leaderboardsRequested: Boolean = false
    /** A non-null value both requests the service and holds its options. */
    private var playerConsentOptions: PlayerConsentOptions? = null
    private var accountRecoveryOptions: AccountRecoveryOptions? = null


    @JvmOverloads
    fun withAnalytics(options: AnalyticsOptions? = null): WildlifePlatformBuilder = apply {

        analyticsRequested = true
        // A null value is stored as given and passed to `AnalyticsComposer` unchanged.
        analyticsOptions = options

    }


    @JvmOverloads
    fun withPurchases(options: PurchasesOptions? = null): WildlifePlatformBuilder = apply {

        // Null options are replaced with defaults so that the non-null check in `build` still sees
        // the request.
        purchasesOptions = options ?: PurchasesOptions()

    }


    fun withSingular(): WildlifePlatformBuilder = apply {

        singularRequested = true

    }


    @PlatformBindingApi
    fun withSingularOptions(options: SingularOptions): WildlifePlatformBuilder = apply {

        singularOptions = options

    }


    @JvmOverloads
    fun withNotifications(options: NotificationsOptions? = null): WildlifePlatformBuilder = apply {
        notificationsOptions = options ?: NotificationsOptions()
    }


    @JvmOverloads
    fun withCampaignAttribution(options: CampaignAttributionOptions? = null): WildlifePlatformBuilder = apply {
        campaignAttributionRequested = true
        campaignAttributionOptions = options
    }


    fun withAgeAssurance(): WildlifePlatformBuilder = apply { ageAssuranceRequested = true }

    fun withLeaderboards(): WildlifePlatformBuilder = apply { leaderboardsRequested = true }

    @JvmOverloads
    fun withAccountRecovery(options: AccountRecoveryOptions? = null): WildlifePlatformBuilder = apply {
        accountRecoveryOptions = options ?: AccountRecoveryOptions()
    }

    @JvmOverloads
    fun withPlayerConsent(options: PlayerConsentOptions? = null): WildlifePlatformBuilder = apply {
        playerConsentOptions = options ?: PlayerConsentOptions()
    }


    /**
     * Services are created in dependency order: core, then analytics, then purchases (which takes
     * the analytics engine), then Singular (which takes the analytics service), then notifications
     * (which need analytics) and campaign attribution (which takes Singular and analytics).
     */
    fun build(): Outcome<WildlifePlatform, PlatformBuildError> {

        val coreOptions: CoreServicesOptions = options?.coreServices ?: CoreServicesOptions()

        // A core failure returns at once, before the tracker or any optional service exists, so no
        // cleanup is needed.
        val coreServices: PlatformCoreServices = when (val result = PlatformCoreServices.make(
            activity = activity,
            projectId = projectId,
            environment = environment ?: PlatformEnvironmentEvaluator.determineEnvironment(),
            options = coreOptions
        )) {
            is Outcome.Success -> result.value
            is Outcome.Failure -> return Outcome.Failure(result.error)
        }

        // The tracker starts from the building activity, and purchases read its current value
        // lazily through the lambda passed below.
        val resumedActivityTracker = ResumedActivityTracker(
            application = activity.application,
            initial = activity
        )

        // These are `var`s captured by `failBuild`, so a failure disposes exactly the services
        // assigned up to that point.
        var analytics: AnalyticsInternal? = null
        var purchases: Purchases? = null
        var singular: SingularImpl? = null
        var campaignAttribution: CampaignAttributionImpl? = null
        var ageAssurance: AgeAssuranceImpl? = null
        var leaderboards: LeaderboardsService? = null
        var playerConsent: PlayerConsentImpl? = null
        var accountRecovery: AccountRecoveryServiceInternal? = null

        // Disposes the services built so far before reporting the failure.
        fun failBuild(error: PlatformBuildError): Outcome.Failure<PlatformBuildError> {
            WildlifePlatformImpl(
                core = coreServices,
                analyticsService = analytics,
                purchases = purchases,
                activityTracker = resumedActivityTracker,
                singular = singular,
                campaignAttribution = campaignAttribution,
                ageAssuranceService = ageAssurance,
                leaderboardsService = leaderboards,
                playerConsentService = playerConsent,
                accountRecoveryService = accountRecovery
            ).dispose()
            return Outcome.Failure(error)
        }

        // This stays null when analytics was not requested, and purchases then receive a null
        // engine.
        var analyticsEngine: IAnalyticsManager? = null
        if (analyticsRequested) {
            when (val result = AnalyticsComposer.make(
                activity = activity,
                identification = coreServices.identification,
                options = analyticsOptions,
                telemetry = coreServices.telemetry
            )) {
                is Outcome.Success -> {
                    analytics = result.value.service
                    analyticsEngine = result.value.engine
                    // Authentication, configuration and device info are bound to analytics here,
                    // before any other service can use them.
                    coreServices.authentication.bindAnalytics(result.value.service)
                    coreServices.configuration.bindAnalytics(result.value.service)
                    coreServices.deviceInfo.bindAnalytics(result.value.service)
                    // When no options or no extra fields were given, device analytics are sent
                    // with an empty map.
                    val extraDeviceParameters = analyticsOptions?.deviceParametersExtraFields ?: emptyMap()
                    // Device analytics are sent only after the GPU name has been read.
                    coreServices.deviceInfo.whenGpuNameRead {
                        coreServices.deviceInfo.sendAnalytics(extraParameters = extraDeviceParameters)
                    }
                }
                is Outcome.Failure -> return failBuild(result.error)
            }
        }

        // This runs only when `withPurchases` was called, because `purchasesOptions` is non-null
        // only then.
        purchasesOptions?.let {
            when (val result = PurchasesComposer.start(activity,
                it,
                analyticsEngine,
                coreServices.identification,
                coreServices.networking,
                coreServices.telemetry,
                { resumedActivityTracker.current })) {
                is Outcome.Success -> {
                    purchases = result.value
                }
                is Outcome.Failure -> return failBuild(result.error)
            }
        }

        // `analytics` is null here when analytics was not requested, and it is passed on as is.
        singular = if (singularRequested) {
            when (val result = SingularComposer.make(activity.applicationContext,
                coreServices.identification,
                analytics,
                singularOptions)) {
                is Outcome.Success -> result.value
                is Outcome.Failure -> return failBuild(result.error)
            }
        } else null

        // Notifications need analytics; the factory makes a fresh service whenever
        // NotificationsStarter has to replace one.
        val notificationsFactory: (() -> Notifications)? = notificationsOptions?.let { options ->
            NotificationsComposer.channelsError(options.channels)?.let { return failBuild(it) }
            val notificationsAnalytics = analytics ?: return failBuild(PlatformBuildError.InvalidConfig(PlatformService.NOTIFICATIONS, "Notifications need analytics; call withAnalytics."))
            val factory: () -> Notifications = { NotificationsComposer.make(activity, notificationsAnalytics, coreServices) { resumedActivityTracker.current } }
            factory
        }

        campaignAttribution = if (campaignAttributionRequested) {
            CampaignAttributionComposer.make(activity.applicationContext, coreServices.identification, coreServices.networking,
                singular, analytics, coreServices.telemetry.metrics, campaignAttributionOptions, null, null)
        } else null

        // The player services come last: each reads core services, analytics or the resumed
        // activity.
        if (ageAssuranceRequested) {
            when (val result = AgeAssuranceComposer.make(coreServices.identification,
                analytics,
                coreServices.networking,
                { resumedActivityTracker.current })) {
                is Outcome.Success -> ageAssurance = result.value
                is Outcome.Failure -> return failBuild(result.error)
            }
        }
        if (leaderboardsRequested) {
            leaderboards = LeaderboardsComposer.make(activity,
                coreServices.identification,
                coreServices.networking,
                coreServices.authentication,
                coreServices.telemetry)
        }
        playerConsentOptions?.let {
            when (val result = PlayerConsentComposer.make(activity,
                coreServices.deviceInfo,
                analytics,
                it,
                { resumedActivityTracker.current })) {
                is Outcome.Success -> playerConsent = result.value
                is Outcome.Failure -> return failBuild(result.error)
            }
        }
        accountRecoveryOptions?.let {
            when (val result = AccountRecoveryComposer.make(activity,
                coreServices.identification,
                coreServices.networking,
                coreServices.telemetry,
                coreServices.authentication,
                { resumedActivityTracker.current },
                it)) {
                is Outcome.Success -> accountRecovery = result.value.also { service -> service.bindAnalytics(analytics) }
                is Outcome.Failure -> return failBuild(result.error)
            }
        }

        val platform = WildlifePlatformImpl(
            core = coreServices,
            analyticsService = analytics,
            purchases = purchases,
            activityTracker = resumedActivityTracker,
            singular = singular,
            analyticsEngine = analyticsEngine,
            notificationsFactory = notificationsFactory,
            campaignAttribution = campaignAttribution,
            ageAssuranceService = ageAssurance,
            leaderboardsService = leaderboards,
            playerConsentService = playerConsent,
            accountRecoveryService = accountRecovery
        )

        if (notificationsFactory != null && notificationsOptions?.initializeOnBuild == true) {
            val center = notificationsFactory()
            platform.notifications = center
            val initialized = center.initialize(NotificationsComposer.initConfig(activity, notificationsOptions!!))
            if (initialized is Outcome.Failure) {
                platform.dispose()
                return Outcome.Failure(NotificationsComposer.buildError(initialized.error as NotificationsFailure))
            }
        }

        // The services are logged before the init callback or authentication is started.
        report(platform = platform)

        // Without configuration options, no fetch is made and no initialized callback is invoked.
        coreOptions.configurationOptions?.let { configurationOptions: ConfigurationOptions ->
            if (configurationOptions.disableFetchOnInit) {
                reportInitialized(
                    callback = configurationOptions.initialized,
                    outcome = Outcome.Success(Unit)
                )
            } else {
                // The initial fetch waits until the GPU name has been read, the same trigger used
                // for device analytics.
                coreServices.deviceInfo.whenGpuNameRead {
                    fetchConfigurationOnInit(platform = platform, configurationOptions = configurationOptions)
                }
            }
        }

        // Automatic authentication runs unless it is disabled explicitly, including when there are
        // no authentication options.
        val disableAutomaticAuthentication: Boolean = coreOptions.authenticationOptions?.disableAutomaticAuthentication ?: false

        authenticateAutomatically(
            platform = platform,
            disabled = disableAutomaticAuthentication
        )

        return Outcome.Success(platform)
    }

    private fun authenticateAutomatically(
        platform: WildlifePlatformImpl,
        disabled: Boolean
    ) {
        if (disabled) return

        // `createOrAuthenticate` is called with a null argument.
        platform.authentication.createOrAuthenticate(null)
    }

    private fun fetchConfigurationOnInit(
        platform: WildlifePlatform,
        configurationOptions: ConfigurationOptions
    ) {
        val callback = configurationOptions.initialized

        // A null or blank scope falls back to the fixed scope, so `"  "` becomes
        // `"client-config"`.
        val defaultScope: String = configurationOptions.defaultScope.takeUnless { it.isNullOrBlank() } ?: "client-config"

        val fetchArgs = ConfigurationFetchArguments().apply {
            // This initial remote fetch is not saved to disk.
            saveToDiskDisabled = true
        }
        // The fetched value is dropped, so the callback only learns success as `Unit`, or receives
        // the failure as is.
        platform.configuration.fetchScopes(listOf(defaultScope), ConfigSource.REMOTE, fetchArgs) { outcome ->
            val outcomeForCallback: Outcome<Unit, ConfigurationFetchError> = when(outcome) {
                is Outcome.Success -> Outcome.Success(Unit)
                is Outcome.Failure -> outcome
            }

            reportInitialized(callback = callback, outcome = outcomeForCallback)
        }
    }

    private fun reportInitialized(
        callback: ((Outcome<Unit, ConfigurationFetchError>) -> Unit)?,
        outcome: Outcome<Unit, ConfigurationFetchError>
    ) {
        if (callback != null) {
            // An exception thrown by the caller's callback is logged and not rethrown, so it
            // cannot break the build or the fetch completion path.
            try {
                callback.invoke(outcome)
            }
            catch (exception: Exception) {
                PlatformLog.log(level = PlatformLogLevel.ERROR, category = "Platform", message = "The Configuration initialized callback threw.", throwable = exception)
            }
        }
    }

    private fun report(platform: WildlifePlatform) {
        val identification: Identification = platform.identification

        // Core services are always listed because core creation must succeed before this runs.
        val allServices = listOf(
            PlatformService.AUTHENTICATION,
            PlatformService.CONFIGURATION,
            PlatformService.DEVICE_INFO,
            PlatformService.IDENTIFICATION,
            PlatformService.NETWORKING,
            PlatformService.TELEMETRY,
            PlatformService.TRACKING_TRANSPARENCY
        )

        // `takeIf` yields null for absent services, and `filterNotNull` removes them.
        val optionalServices = listOf(
            PlatformService.ANALYTICS.takeIf {
                platform.analytics != null
            },
            PlatformService.PURCHASES.takeIf {
                platform.purchases != null
            },
            PlatformService.SINGULAR.takeIf {
                platform.singular != null
            },
            PlatformService.NOTIFICATIONS.takeIf {
                platform.notifications != null
            },
            PlatformService.CAMPAIGN_ATTRIBUTION.takeIf {
                platform.campaignAttribution != null
            },
            PlatformService.AGE_ASSURANCE.takeIf { platform.ageAssurance != null },
            PlatformService.LEADERBOARDS.takeIf { platform.leaderboards != null },
            PlatformService.PLAYER_CONSENT.takeIf { platform.playerConsent != null },
            PlatformService.ACCOUNT_RECOVERY.takeIf { platform.accountRecovery != null }
        ).filterNotNull()


        // By precedence, the sorted optional names are followed by a single "Core (…)" entry that
        // joins the sorted core names. For example, with only purchases enabled the list holds two
        // entries: purchases first, then the Core group.
        val serviceNames: List<String> = optionalServices
            .map { it.rawName }
            .sorted() + allServices
            .map { it.rawName }
            .sorted()
            .joinToString()
            .let {
                listOf("Core (" + it + ")")
            }

        PlatformLog.info(
            "Platform SDK v" +
                    identification.platformVersion +
                    " built on TenantID " +
                    identification.tenantId +
                    " (" +
                    identification.gameVersion +
                    ", build " +
                    identification.gameBuildNumber +
                    ") with DeviceID " +
                    identification.deviceId +
                    " for AccountID " +
                    identification.player.accountId.ifEmpty { "none" } +
                    ", in " + identification.environment.toLowercaseString()
        )

        // The optional names and the Core group are joined into one line.
        PlatformLog.info("Enabled Platform services: " + serviceNames.joinToString())
    }

}
