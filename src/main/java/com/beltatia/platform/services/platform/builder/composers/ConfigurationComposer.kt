/*
 * Assembles the Configuration service. It converts the millisecond options into the second-based
 * fields of the config, picks a bundled scope source, and adapts identification, device info,
 * connectivity, a cache store and five telemetry counters into one dependency set. Environment and
 * player account id are passed as lambdas, so the asset source and the cache store read the
 * identity's current values when they run rather than at build time. Unlike the other composers,
 * it does not initialize the service and has no failure result.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationOptions
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.configuration.AesConfigurationCacheStore
import com.beltatia.platform.services.configuration.AssetsConfigurationBundledScopeSource
import com.beltatia.platform.services.configuration.BoundConfigurationAnalytics
import com.beltatia.platform.services.configuration.ConfigurationCounters
import com.beltatia.platform.services.configuration.ConfigurationDependencies
import com.beltatia.platform.services.configuration.ConfigurationImpl
import com.beltatia.platform.services.configuration.ConfigurationInternal
import com.beltatia.platform.services.configuration.ConnectivityConfigurationReachability
import com.beltatia.platform.services.configuration.DeviceInfoConfigurationDevice
import com.beltatia.platform.services.configuration.EmptyConfigurationBundledScopeSource
import com.beltatia.platform.services.configuration.IdentificationConfigurationIdentity
import com.beltatia.platform.services.configuration.TelemetryConfigurationCounter
import com.beltatia.platform.services.deviceinfo.DeviceInfoInternal
import com.beltatia.platform.services.networking.NetworkingInternal

/**
 * Builds the Configuration service from networking, identification, device info, and telemetry.
 */
internal object ConfigurationComposer {

    fun make(
        context: Context,
        options: ConfigurationOptions?,
        identification: Identification,
        deviceInfo: DeviceInfoInternal,
        networking: NetworkingInternal,
        telemetry: Telemetry,
    ): ConfigurationInternal {
        val options = options ?: ConfigurationOptions()
        // The timeout keeps its fraction (1500 ms gives 1.5 s), while the TTL is rounded up to
        // whole seconds (1500 ms gives 2 s, 1000 ms gives 1 s, 0 stays 0).
        val config = options.config.copy(
            defaultTimeoutSeconds = options.defaultTimeoutMillis.toDouble() / 1000,
            configUrlCacheTtlSeconds = options.configUrlCacheTtlMillis.wholeSeconds(),
        )
        val identity = IdentificationConfigurationIdentity(identification)
        // The metrics object is fetched once and shared by all five counters.
        val metrics = telemetry.metrics
        // Assets are read only when a root is set and BUNDLED_ASSETS is among the enabled sources
        // of the converted config. Otherwise, including when the root is null, the empty source is
        // used.
        val bundledSource = options.bundledScopesRoot
            ?.takeIf { config.enabledSources.contains(ConfigSource.BUNDLED_ASSETS) }
            ?.let { root ->
                AssetsConfigurationBundledScopeSource(
                    assets = context.assets,
                    root = root,
                    environment = { identity.environment },
                )
            }
            ?: EmptyConfigurationBundledScopeSource()
        // Each counter pairs the shared metrics with its own metric name, so success, error,
        // fallback, failure and config serving are counted separately.
        val deps = ConfigurationDependencies(
            networking = networking,
            identity = identity,
            device = DeviceInfoConfigurationDevice(deviceInfo),
            reachability = ConnectivityConfigurationReachability(context),
            cacheStore = AesConfigurationCacheStore(
                context = context,
                environment = { identity.environment },
                accountId = { identity.playerAccountId },
            ),
            bundledScopes = bundledSource,
            counters = ConfigurationCounters(
                success = TelemetryConfigurationCounter(metrics, "wildlife.platform.sdk.configuration.manager.success"),
                error = TelemetryConfigurationCounter(metrics, "wildlife.platform.sdk.configuration.manager.error"),
                fallback = TelemetryConfigurationCounter(metrics, "wildlife.platform.sdk.configuration.manager.fallback"),
                failure = TelemetryConfigurationCounter(metrics, "wildlife.platform.sdk.configuration.manager.failure"),
                configServing = TelemetryConfigurationCounter(metrics, "wildlife.platform.sdk.configuration.manager.config_serving"),
            ),
            analytics = BoundConfigurationAnalytics(),
        )
        return ConfigurationImpl(config = config, dependencies = deps)
    }

    /** Rounds positive milliseconds up to whole seconds; other values pass through unchanged. */
    private fun Long.wholeSeconds(): Long = if (this > 0) (this + 999) / 1000 else this
}
