/*
 * Holds the ads configuration payload as Gson reads it from JSON, with each snake_case key bound
 * to a Kotlin property through @SerializedName. Nested sections such as providers, waterfalls,
 * bidding, segments and features parse into their own response types, so callers walk one object
 * tree and must null-check each level.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because a key missing from the JSON leaves that property null, and
 * Gson fills fields by reflection without enforcing Kotlin nullability. Values under experiments
 * stay untyped, so Gson yields JSON numbers there as Double and nested objects as maps.
 */
data class ConfigurationResponse(
    @SerializedName("ads_enabled")
    val adsEnabled: Boolean?,
    @SerializedName("test_mode_status")
    val testModeStatus: String?,
    @SerializedName("publisher_id")
    val publisherId: String?,
    @SerializedName("application_id")
    val applicationId: String?,
    @SerializedName("sdk_provider")
    val sdkProvider: String?,
    @SerializedName("sdk_version")
    val sdkVersion: String?,
    @SerializedName("platform")
    val platform: String?,
    @SerializedName("media_types")
    val mediaTypes: ConfigurationResponseMediaTypes?,
    @SerializedName("providers")
    val providers: List<ConfigurationResponseProviders>?,
    @SerializedName("waterfalls")
    val waterfalls: ConfigurationResponseWaterfalls?,
    @SerializedName("real_time_bidding")
    val realTimeBidding: ConfigurationResponseRealTimeBidding?,
    @SerializedName("crosspromo")
    val crosspromo: ConfigurationResponseCrosspromo?,
    @SerializedName("sdk_logging_configuration")
    val sdkLogginConfiguration: ConfigurationResponseSdkLogging?,
    @SerializedName("provider_initialization")
    val providerInitialization: ConfigurationProviderInitialization?,
    @SerializedName("segments")
    val segments: ConfigurationSegments?,
    @SerializedName("min_time_between_opportunities_in_milliseconds")
    val minTimeBetweenOpportunitiesInMilliseconds: Long?,
    @SerializedName("experiments")
    val experiments: Map<String, Any>?,
    @SerializedName("features")
    val features: ConfigurationFeatures?,
    @SerializedName("applied_segments")
    val appliedSegments: List<AppliedSegment>?,
    @SerializedName("allowed_events")
    val allowedEvents: List<String>?
)
