package com.beltatia.platform_unity.platform

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.CoreServicesOptions
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.WildlifePlatformOptions
import com.beltatia.platform.api.accountrecovery.AccountRecoveryOptions
import com.beltatia.platform.api.accountrecovery.AutoAssociationError
import com.beltatia.platform.api.accountrecovery.FacebookRecoveryOptions
import com.beltatia.platform.api.accountrecovery.GooglePlayGamesRecoveryOptions
import com.beltatia.platform.api.accountrecovery.GoogleSignInRecoveryOptions
import com.beltatia.platform.api.analytics.AnalyticsEventListener
import com.beltatia.platform.api.analytics.AnalyticsOptions
import com.beltatia.platform.api.configuration.ConfigurationOptions
import com.beltatia.platform.api.networking.NetworkingOptions
import com.beltatia.platform.api.playerconsent.PlayerConsentOptions
import com.beltatia.platform.api.purchases.PurchasesInitializationError
import com.beltatia.platform.api.purchases.PurchasesOptions
import com.beltatia.platform.api.purchases.StoreType
import com.beltatia.platform_unity.services.configuration.ConfigurationUnityBridge
import com.beltatia.platform_unity.services.networking.NetworkingUnityBridge
import com.beltatia.platform_unity.services.purchases.ProductConfigPayload

/**
 * Top-level private constants are file-scoped, so this does not clash with the bridge's TAG.
 */
private const val TAG = "WildlifePlatformPayloads"

/**
 * Platform config JSON (camelCase) that Unity hands to [WildlifePlatformUnityBridge.build]: the
 * project, the environment and the optional analytics, purchases, Singular, notifications, campaign
 * attribution and player-service blocks. An absent block leaves that service off.
 */
internal data class WildlifePlatformConfigPayload(
    @SerializedName("projectId") val projectId: String? = null,
    @SerializedName("environment") val environment: String? = null,
    @SerializedName("analytics") val analytics: AnalyticsConfig? = null,
    @SerializedName("purchases") val purchases: PurchasesConfig? = null,
    @SerializedName("singular") val singular: JsonObject? = null,
    @SerializedName("notifications") val notifications: JsonObject? = null,
    @SerializedName("campaignAttribution") val campaignAttribution: JsonObject? = null,
    @SerializedName("ageAssurance") val ageAssurance: JsonObject? = null,
    @SerializedName("leaderboards") val leaderboards: JsonObject? = null,
    @SerializedName("playerConsent") val playerConsent: PlayerConsentConfig? = null,
    @SerializedName("accountRecovery") val accountRecovery: AccountRecoveryConfig? = null,
) {
    /** The SDK environment (case-insensitive); null when absent or unknown, so the builder's default applies. */
    fun resolveEnvironment(): PlatformEnvironment? = environment?.let(::resolvePlatformEnvironment)

    /**
     * The builder options: networking sends through the bridge's switchable transport (the
     * production one until Unity enables the stub), configuration reads its bundled fallback scopes
     * where Unity stages them; the other core services keep their defaults.
     */
    fun toOptions(): WildlifePlatformOptions = WildlifePlatformOptions(
        CoreServicesOptions(
            networkingOptions = NetworkingOptions().apply { transport = NetworkingUnityBridge.platformTransport },
            configurationOptions = ConfigurationOptions().apply { bundledScopesRoot = ConfigurationUnityBridge.BUNDLED_SCOPES_ROOT },
        ),
    )

    /**
     * The analytics block. forwardToCustomAnalytics sends events to the custom analytics forwarder;
     * forwardToNativeClient also passes them on to the native client; hasManagedLoggers asks for
     * the managed logger bridge.
     */
    data class AnalyticsConfig(
        @SerializedName("forwardToCustomAnalytics") val forwardToCustomAnalytics: Boolean = false,
        @SerializedName("forwardToNativeClient") val forwardToNativeClient: Boolean = false,
        @SerializedName("hasManagedLoggers") val hasManagedLoggers: Boolean = false,
    ) {
        /** Options whose event listeners are [listeners]. */
        fun toOptions(listeners: List<AnalyticsEventListener>): AnalyticsOptions = AnalyticsOptions(listeners)

        /** Options for forwarding: the forwarder is set as external manager, so no listeners. */
        fun toForwardOptions(): AnalyticsOptions = AnalyticsOptions()
    }

    /** The player consent block: whether the advertising-consent module is made. */
    data class PlayerConsentConfig(
        @SerializedName("advertisingConsentEnabled") val advertisingConsentEnabled: Boolean = false,
    ) {
        fun toOptions(): PlayerConsentOptions = PlayerConsentOptions(advertisingConsentEnabled)
    }

    /**
     * The account recovery block: the web client ids of Google Sign-In and Google Play Games, the
     * Facebook login permissions, and whether Play Games associates on its own; its completions go
     * to [onAutoAssociationCompleted]. Without a Google Sign-In web client id, the one the Unity
     * manifest names ([manifestWebClientId]) is used.
     */
    data class AccountRecoveryConfig(
        @SerializedName("googleSignInWebClientId") val googleSignInWebClientId: String? = null,
        @SerializedName("googlePlayGamesWebClientId") val googlePlayGamesWebClientId: String? = null,
        @SerializedName("enableAutoAssociation") val enableAutoAssociation: Boolean = false,
        @SerializedName("facebookLoginPermissions") val facebookLoginPermissions: List<String>? = null,
    ) {
        fun toOptions(
            onAutoAssociationCompleted: (Outcome<Unit, AutoAssociationError>) -> Unit,
            manifestWebClientId: () -> String?,
        ): AccountRecoveryOptions =
            AccountRecoveryOptions(
                FacebookRecoveryOptions(facebookLoginPermissions),
                GooglePlayGamesRecoveryOptions(googlePlayGamesWebClientId, enableAutoAssociation, onAutoAssociationCompleted),
                GoogleSignInRecoveryOptions(googleSignInWebClientId ?: manifestWebClientId()),
            )
    }

    /**
     * The purchases block: the products to register, the default custom metadata and the stores to
     * use, by their [StoreType] names.
     */
    data class PurchasesConfig(
        @SerializedName("products") val products: List<ProductConfigPayload?>? = null,
        @SerializedName("customMetadata") val customMetadata: Map<String, String>? = null,
        @SerializedName("stores") val stores: List<String?>? = null,
    ) {
        /**
         * Products of unknown type stay unregistered, as do unknown store names; without stores the
         * options' default (the native store) applies. [onInitialized] gets the outcome of the
         * first catalog load.
         */
        fun toOptions(
            onInitialized: ((Outcome<Unit, PurchasesInitializationError>) -> Unit)? = null,
        ): PurchasesOptions = PurchasesOptions(
            productConfigs = products.orEmpty().mapNotNull { it?.toProductConfiguration() },
            onInitialized = onInitialized?.let { listener ->
                { result ->
                    @Suppress("UNCHECKED_CAST")
                    listener(result as Outcome<Unit, PurchasesInitializationError>)
                }
            },
            customMetadata = customMetadata.orEmpty(),
            stores = stores?.mapNotNull { name -> StoreType.entries.firstOrNull { it.name == name } }?.toSet()
                ?: setOf(StoreType.NATIVE),
        )
    }
}
