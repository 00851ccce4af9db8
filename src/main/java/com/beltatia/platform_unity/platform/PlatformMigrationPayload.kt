package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.services.identification.IdentityStateWire

/**
 * Platform migration payload (JSON camelCase): project, environment and the optional
 * identification, authentication, Singular, campaign attribution and player consent blocks.
 */
data class PlatformMigrationPayload(
    @SerializedName("projectId") val projectId: String = "",
    @SerializedName("environment") val environment: String = "",
    @SerializedName("identification") val identification: IdentificationBlock? = null,
    @SerializedName("authentication") val authentication: AuthenticationBlock? = null,
    @SerializedName("singular") val singular: SingularBlock? = null,
    @SerializedName("campaignAttribution") val campaignAttribution: CampaignAttributionBlock? = null,
    @SerializedName("playerConsent") val playerConsent: PlayerConsentBlock? = null,
) {
    /** Resolve [environment] to the SDK enum (case-insensitive); `null` when blank/unknown. */
    fun resolveEnvironment(): PlatformEnvironment? = resolvePlatformEnvironment(environment)

    /**
     * An empty storagePath is treated the same as an absent one, so resolvedStoragePath only ever
     * returns null or a non-empty path.
     */
    data class AuthenticationBlock(
        @SerializedName("storagePath") val storagePath: String? = null,
    ) {
        /** The storage path, or `null` when absent or empty. */
        fun resolvedStoragePath(): String? = storagePath?.takeIf { it.isNotEmpty() }
    }

    /**
     * Either identity may be absent, leaving that field null; the whole block is also optional on
     * the payload.
     */
    data class IdentificationBlock(
        @SerializedName("migratedIdentity") val migratedIdentity: IdentityStateWire? = null,
        @SerializedName("legacyIdentity") val legacyIdentity: LegacyIdentity? = null,
    )

    /**
     * legacyAttribution may be null; overridesStored falls back to false when not set.
     */
    data class SingularBlock(
        @SerializedName("legacyAttribution") val legacyAttribution: String? = null,
        @SerializedName("overridesStored") val overridesStored: Boolean = false,
    )

    /**
     * The legacy campaign-attribution records; a missing item reads as nothing to adopt.
     */
    data class CampaignAttributionBlock(
        @SerializedName("bestSlot") val bestSlot: CampaignAttributionItem? = null,
        @SerializedName("callbackForwardedSignature") val callbackForwardedSignature: CampaignAttributionItem? = null,
        @SerializedName("pollGaveUpReported") val pollGaveUpReported: Boolean = false,
    )

    /**
     * One legacy string record; overridesStored falls back to false when not set.
     */
    data class CampaignAttributionItem(
        @SerializedName("legacyValue") val legacyValue: String? = null,
        @SerializedName("overridesStored") val overridesStored: Boolean = false,
    )

    /**
     * The legacy player-consent status; legacyStatus is read only when hasLegacyValue is set.
     */
    data class PlayerConsentBlock(
        @SerializedName("hasLegacyValue") val hasLegacyValue: Boolean = false,
        @SerializedName("legacyStatus") val legacyStatus: Int = 0,
        @SerializedName("overridesStored") val overridesStored: Boolean = false,
    )
}
