/*
 * Lists the platform's services, each pairing an enum constant with a fixed CamelCase rawName set
 * explicitly rather than derived from the constant's name.
 */
package com.beltatia.platform.api

enum class PlatformService(
    val rawName: String,
) {
    ACCOUNT_RECOVERY("AccountRecovery"),
    AGE_ASSURANCE("AgeAssurance"),
    ANALYTICS("Analytics"),
    AUTHENTICATION("Authentication"),
    CAMPAIGN_ATTRIBUTION("CampaignAttribution"),
    CONFIGURATION("Configuration"),
    DEVICE_INFO("DeviceInfo"),
    IDENTIFICATION("Identification"),
    LEADERBOARDS("Leaderboards"),
    NETWORKING("Networking"),
    NOTIFICATIONS("Notifications"),
    PLAYER_CONSENT("PlayerConsent"),
    PURCHASES("Purchases"),
    REFERENCE("Reference"),
    SINGULAR("Singular"),
    TELEMETRY("Telemetry"),
    TRACKING_TRANSPARENCY("TrackingTransparency"),
}
