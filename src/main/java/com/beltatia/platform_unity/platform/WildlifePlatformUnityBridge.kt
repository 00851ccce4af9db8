package com.beltatia.platform_unity.platform

import android.app.Activity
import android.util.Log
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.WildlifePlatform
import com.beltatia.platform.api.WildlifePlatformBuilder
import com.beltatia.platform.api.analytics.AnalyticsOptions
import com.beltatia.platform.api.notifications.NotificationsOptions
import com.beltatia.platform.services.analytics.AnalyticsManager
import com.beltatia.platform.services.platform.wireCode
import com.beltatia.platform_unity.services.accountrecovery.GooglePlayGamesAutoAssociationCallback
import com.beltatia.platform_unity.services.accountrecovery.GoogleSignInUnityMetaData
import com.beltatia.platform_unity.services.analytics.AnalyticsUnityBridge
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper
import com.beltatia.platform_unity.services.analytics.CustomAnalyticsForwarder
import com.beltatia.platform_unity.services.authentication.AuthenticationUnityBridge
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge
import com.beltatia.platform_unity.services.purchases.PurchasesUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer

/**
 * Builds a [WildlifePlatform] from a JSON configuration sent by Unity. The configuration is
 * decoded into a [WildlifePlatformBuilder], the built platform is held here and its services are
 * started, and every call answers with a JSON [BridgeResult].
 */
object WildlifePlatformUnityBridge {
    private const val TAG = "WildlifePlatformBridge"

    private val serializer = GsonBridgingSerializer()

    /** The built platform, or null when none is held. */
    @Volatile
    var platform: WildlifePlatform? = null
        private set

    /** Carries the Google Play Games auto-association completions of the built platform to Unity. */
    internal val googlePlayGamesAutoAssociation = GooglePlayGamesAutoAssociationCallback()

    /**
     * The custom-analytics forwarder installed as the shared [AnalyticsWrapper] instance while
     * analytics are forwarded to custom analytics. Cleared by [restoreAnalyticsWrapper].
     */
    @Volatile
    internal var customAnalyticsForwarder: CustomAnalyticsForwarder? = null
        private set

    /**
     * The managed logger bridge, set when analytics are not forwarded and managed loggers were
     * requested; null otherwise. Cleared on [dispose].
     */
    @Volatile
    internal var managedLoggers: AnalyticsUnityBridge.ManagedLoggerBridge? = null

    /**
     * Decodes [configJson], builds the platform on the current Unity Activity, starts its
     * services, and returns a failure envelope on any invalid or unbuildable configuration.
     */
    @JvmStatic
    @Synchronized
    fun build(configJson: String): String = try {
        // All @Synchronized members lock this object, and the lock is reentrant, so the nested
        // dispose, hold and restore calls below re-enter it without blocking.
        val config = serializer.deserialize(configJson, WildlifePlatformConfigPayload::class.java)
        val projectId = config?.projectId
        // A null config from deserialization also fails here, since the safe call yields a null
        // project id.
        if (projectId.isNullOrBlank()) {
            Log.e(TAG, "The platform config JSON carries no project id.")
            failure(
                "INVALID_CONFIG",
                "The platform config requires a project id.",
            )
        } else {
            // This is null until Unity has set a current Activity, so it is checked before
            // building.
            val activity = UnityPlayer.currentActivity
            if (activity == null) {
                Log.e(TAG, "No current Unity Activity; cannot resolve the Android Context.")
                failure(
                    "NO_CONTEXT",
                    "No current Unity Activity; cannot resolve the Android Context.",
                )
            } else {
                // Runs before builder(), because analyticsOptions installs a new forwarder and
                // managed loggers that a later dispose would clear. A failed build therefore
                // leaves no platform held.
                dispose()
                when (val outcome = builder(activity, projectId, config).build()) {
                    is Outcome.Failure -> {
                        // analyticsOptions may already have made a forwarder the shared wrapper
                        // instance, so the native client is put back when the build fails.
                        restoreAnalyticsWrapper()
                        failure(outcome.error.wireCode, outcome.error.message)
                    }
                    is Outcome.Success -> {
                        // Held before services start, so a platform whose startServices throws is
                        // still released by the next dispose.
                        hold(outcome.value)
                        startServices(outcome.value)
                        serializer.serialize(BridgeResult.succeeded())
                    }
                }
            }
        }
    } catch (e: Exception) {
        Log.e(TAG, "Failed to build the platform", e)
        // The exception may come after a forwarder was installed, so the wrapper is restored here
        // as well.
        restoreAnalyticsWrapper()
        // Falls back to the exception's string form when it has no message.
        failure("UNAVAILABLE", "The platform is unavailable: ${e.message ?: e}")
    }

    /**
     * Creates the [WildlifePlatformBuilder] for [payload], enabling analytics, purchases, Singular,
     * notifications and campaign attribution only when the payload carries their configuration.
     */
    private fun builder(
        activity: Activity,
        projectId: String,
        payload: WildlifePlatformConfigPayload,
    ): WildlifePlatformBuilder {
        val environment = payload.resolveEnvironment()
        return WildlifePlatformBuilder(
            activity = activity,
            projectId = projectId,
            environment = environment,
            options = payload.toOptions(),
        ).also { builder ->
            payload.analytics?.let { builder.withAnalytics(analyticsOptions(it)) }
            payload.purchases?.let { builder.withPurchases(it.toOptions(PurchasesUnityBridge.catalogListener())) }
            payload.singular?.let { builder.withSingular() }
            // Unity starts notifications itself, through NotificationsUnityBridge.initialize.
            payload.notifications?.let { builder.withNotifications(NotificationsOptions().apply { initializeOnBuild = false }) }
            payload.campaignAttribution?.let { builder.withCampaignAttribution() }
            payload.ageAssurance?.let { builder.withAgeAssurance() }
            payload.leaderboards?.let { builder.withLeaderboards() }
            payload.playerConsent?.let { builder.withPlayerConsent(it.toOptions()) }
            payload.accountRecovery?.let {
                builder.withAccountRecovery(it.toOptions(googlePlayGamesAutoAssociation::complete) { GoogleSignInUnityMetaData.webClientId(activity) })
            }
        }
    }

    /**
     * Disposes any held platform, clears the managed loggers and the purchases catalog, and
     * restores the analytics wrapper to the native client.
     */
    @JvmStatic
    @Synchronized
    fun dispose() {
        val current = platform
        if (current == null) {
            // With no platform held, a forwarder can still be left from an earlier build, so it is
            // restored anyway.
            restoreAnalyticsWrapper()
            return
        }
        managedLoggers = null
        // Cleared before disposing, so readers of the volatile field never get a platform that is
        // being torn down.
        platform = null
        PurchasesUnityBridge.forgetCatalog()
        current.dispose()
        restoreAnalyticsWrapper()
    }

    /** Serializes a failed [BridgeResult] with [code] and [message]. */
    private fun failure(code: String, message: String): String =
        serializer.serialize(BridgeResult.failed<Unit>(code, message))

    /**
     * Attaches authentication to the built platform, subscribes the player-updated callback when
     * Unity has enabled it and, when analytics are enabled without an external analytics manager,
     * points the shared [AnalyticsWrapper] at the native manager.
     */
    private fun startServices(platform: WildlifePlatform) {
        AuthenticationUnityBridge.attach(platform)
        if (IdentificationUnityBridge.callbackEnabled) IdentificationUnityBridge.enablePlayerUpdatedCallback()
        googlePlayGamesAutoAssociation.attach(platform.accountRecovery)
        // With an external analytics manager or a custom forwarder the wrapper is left as it is.
        if (platform.analytics != null && AnalyticsUnityBridge.externalAnalyticsManager() == null && customAnalyticsForwarder == null) {
            // When no manager instance exists, the wrapper is left unchanged.
            AnalyticsManager.instance?.let { AnalyticsWrapper.instance = it }
        }
    }

    /**
     * Builds the analytics options for [analytics]. When events are forwarded to custom
     * analytics, a [CustomAnalyticsForwarder] becomes the shared [AnalyticsWrapper] instance and
     * the external manager; otherwise the options carry the managed loggers, if any.
     */
    internal fun analyticsOptions(analytics: WildlifePlatformConfigPayload.AnalyticsConfig): AnalyticsOptions {
        // Managed loggers only apply when events are not forwarded. In forward mode this resets to
        // null.
        managedLoggers = if (!analytics.forwardToCustomAnalytics && analytics.hasManagedLoggers) {
            AnalyticsUnityBridge.ManagedLoggerBridge()
        } else {
            null
        }
        return if (analytics.forwardToCustomAnalytics) {
            val forwarder = CustomAnalyticsForwarder(
                AnalyticsUnityBridge.externalAnalyticsManager(),
                analytics.forwardToNativeClient,
            )
            customAnalyticsForwarder = forwarder
            AnalyticsWrapper.instance = forwarder

            analytics.toForwardOptions().apply {
                externalManager = forwarder
            }
        } else {
            // An empty list when no managed loggers were requested.
            val watched = listOfNotNull(managedLoggers)
            analytics.toOptions(watched).apply {
                externalManager = AnalyticsUnityBridge.externalAnalyticsManager()
            }
        }
    }

    /**
     * Holds [platform] as the built platform.
     */
    @Synchronized
    internal fun hold(platform: WildlifePlatform) {
        this.platform = platform
    }

    /**
     * Drops the custom forwarder and, if it is still the shared [AnalyticsWrapper] instance,
     * puts its native client back. No-op when no forwarder is held.
     */
    @Synchronized
    internal fun restoreAnalyticsWrapper() {
        // Clearing first makes a second call a no-op.
        val forwarder = customAnalyticsForwarder ?: return
        customAnalyticsForwarder = null
        // Identity check, so a wrapper instance installed by anything else since then stays in
        // place.
        if (AnalyticsWrapper.instance === forwarder) {
            AnalyticsWrapper.instance = forwarder.nativeClient
        }
    }
}
