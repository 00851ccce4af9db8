/*
 * Groups the collaborators the configuration code needs into one immutable value, so they can be
 * passed around as a single object.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider

/**
 * The last three properties have defaults, so only the first seven must be passed; copy() can
 * replace any single one, such as the date provider.
 */
internal data class ConfigurationDependencies(
    val networking: NetworkingInternal,
    val identity: ConfigurationIdentity,
    val device: ConfigurationDevice,
    val reachability: ConfigurationReachability,
    val cacheStore: ConfigurationCacheStore,
    val bundledScopes: ConfigurationBundledScopeSource,
    val counters: ConfigurationCounters,
    val analytics: ConfigurationAnalytics = ConfigurationAnalytics.NONE,
    val dateProvider: DateProvider = SystemDateProvider(),
    val scheduler: ConfigurationScheduler = ExecutorConfigurationScheduler()
)
