/*
 * Central registry of platform host names and header names. The hosts set is what NetworkingConfig
 * uses by default as its platform hosts. The constants name individual services.
 * protectedHeaderNames gathers the six header constants that NetworkingConfig treats as protected
 * by default.
 */
package com.beltatia.platform.services.networking

object NetworkingPlatformHosts {
    /**
     * Matching against this set is by exact string. ANALYTICS_HOST, CLAN_RECOMMENDATION_HOST and
     * TELEMETRY_HOST are not in it, and the telemetry host is configured separately through
     * NetworkingConfig.telemetryHost.
     */
    val hosts: Set<String> = setOf(
        "audience.platform.example",
        "auth.platform.example",
        "authentication.platform.example",
        "chat-auth.platform.example",
        "chat-broker.platform.example",
        "chat-history.platform.example",
        "clans.platform.example",
        "cloud-save.platform.example",
        "configuration.platform.example",
        "deep-link.platform.example",
        "friends.platform.example",
        "leaderboards.platform.example",
        "mailbox.platform.example",
        "campaign-attribution.platform.example",
        "player-journey.platform.example",
        "playtest.platform.example",
        "push.platform.example",
        "receipts-storage.platform.example",
        "receipts-payload.platform.example",
        "store.platform.example",
        "user-report.platform.example",
        "wallet.platform.example",
    )

    /**
     * Of these 24 constants, 21 repeat a hosts entry as a literal rather than being referenced by
     * the set, so renaming a host means editing both places. The hosts entry
     * "auth.platform.example" has no constant here.
     */
    const val ANALYTICS_HOST: String = "analytics.platform.example"
    const val AUDIENCE_HOST: String = "audience.platform.example"
    const val AUTHENTICATION_HOST: String = "authentication.platform.example"
    const val CAMPAIGN_ATTRIBUTION_HOST: String = "campaign-attribution.platform.example"
    const val CHAT_AUTH_HOST: String = "chat-auth.platform.example"
    const val CHAT_BROKER_HOST: String = "chat-broker.platform.example"
    const val CHAT_HISTORY_HOST: String = "chat-history.platform.example"
    const val CLANS_HOST: String = "clans.platform.example"
    const val CLAN_RECOMMENDATION_HOST: String = "clan-recommendation.platform.example"
    const val CLOUD_SAVE_HOST: String = "cloud-save.platform.example"
    const val CONFIGURATION_HOST: String = "configuration.platform.example"
    const val DEEP_LINK_HOST: String = "deep-link.platform.example"
    const val FRIENDS_HOST: String = "friends.platform.example"
    const val LEADERBOARDS_HOST: String = "leaderboards.platform.example"
    const val MAILBOX_HOST: String = "mailbox.platform.example"
    const val PLAYER_JOURNEY_HOST: String = "player-journey.platform.example"
    const val PLAYTEST_HOST: String = "playtest.platform.example"
    const val PUSH_API_HOST: String = "push.platform.example"
    const val RECEIPTS_STORAGE_HOST: String = "receipts-storage.platform.example"
    const val RECEIPTS_STORAGE_PAYLOAD_API_HOST: String = "receipts-payload.platform.example"
    const val STORE_HOST: String = "store.platform.example"
    const val TELEMETRY_HOST: String = "telemetry.platform.example"
    const val USER_REPORT_HOST: String = "user-report.platform.example"
    const val WALLET_HOST: String = "wallet.platform.example"

    /**
     * These six names are the entire contents of protectedHeaderNames below, so a new platform
     * header must be added there too to count as protected.
     */
    const val BUNDLE_ID_HEADER: String = "Wildlife-Platform-Bundle-Id"
    const val PLAYER_TOKEN_HEADER: String = "Wildlife-Platform-Player-Token"
    const val PLAYER_ID_HEADER: String = "Wildlife-Platform-Player-Id"
    const val RUNTIME_PLATFORM_HEADER: String = "Wildlife-Platform-Runtime-Platform"
    const val SDK_VERSION_HEADER: String = "Wildlife-Platform-SDK-Version"
    const val TENANT_ID_HEADER: String = "Wildlife-Platform-Tenant-Id"

    /**
     * Because this is a Set<String>, contains is case-sensitive and a header name that differs
     * only in case will not match.
     */
    val protectedHeaderNames: Set<String> = setOf(
        BUNDLE_ID_HEADER,
        PLAYER_TOKEN_HEADER,
        PLAYER_ID_HEADER,
        RUNTIME_PLATFORM_HEADER,
        SDK_VERSION_HEADER,
        TENANT_ID_HEADER,
    )
}
