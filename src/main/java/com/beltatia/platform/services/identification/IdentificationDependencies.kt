/*
 * Gathers everything the identification service needs into one object: the project and
 * environment, a file store, identity sources and providers. The primary constructor accepts each
 * piece and gives defaults for the persistent store, both legacy sources, and the date and ID
 * providers, so any of them can be swapped. The Context constructor wires in the Android
 * implementations and a JSON file store. It leaves persistentStore at its no-op default and keeps
 * the default date and ID providers.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.JsonFileStorage
import com.beltatia.platform.utilities.idprovider.GuidIdProvider
import com.beltatia.platform.utilities.idprovider.IdProvider

/** Dependencies of the identification service: its file store and providers. */
class IdentificationDependencies(
    val projectId: String,
    val environment: PlatformEnvironment,
    internal val store: FileStorage,
    /** The persistent identity store. */
    internal val persistentStore: IdentificationPersistentStore =
        NoOpIdentificationPersistentStore(),
    /** Source of the identity persisted by the legacy analytics plugin. */
    internal val legacyAnalyticsIdentityProvider: LegacyAnalyticsIdentityProvider =
        NoLegacyAnalyticsIdentity,
    internal val deviceIdProvider: DeviceIdProvider,
    internal val buildNumberProvider: BuildNumberProvider,
    internal val gameVersionProvider: GameVersionProvider,
    internal val bundleIdProvider: BundleIdProvider,
    internal val dateProvider: DateProvider = SystemDateProvider(),
    internal val idProvider: IdProvider = GuidIdProvider(),
    /** Source of the identity persisted by the legacy plugin. */
    internal val legacyPluginIdentity: LegacyPluginIdentitySource =
        NoLegacyPluginIdentitySource,
) {
    /**
     * Every provider and the store receive context.applicationContext rather than the passed
     * context, so an Activity given here is not what these long-lived objects hold.
     */
    constructor(context: Context, projectId: String, environment: PlatformEnvironment) : this(
        projectId,
        environment,
        makeStore(context, projectId, environment),
        legacyAnalyticsIdentityProvider = AndroidLegacyAnalyticsIdentitySources(context.applicationContext),
        deviceIdProvider = AndroidDeviceIdProvider(context.applicationContext),
        buildNumberProvider = AndroidBuildNumberProvider(context.applicationContext),
        gameVersionProvider = AndroidGameVersionProvider(context.applicationContext),
        bundleIdProvider = AndroidBundleIdProvider(context.applicationContext),
        legacyPluginIdentity = SharedPreferencesLegacyPluginIdentitySource(context.applicationContext),
    )

    companion object {
        // The store is scoped by the identification service and by a tenant key that
        // IdentificationImpl.tenantKey derives from projectId and environment. Because the
        // function is public, callers of the primary constructor can build the same store.
        fun makeStore(context: Context, projectId: String, environment: PlatformEnvironment): FileStorage =
            JsonFileStorage(
                context.applicationContext,
                PlatformService.IDENTIFICATION,
                IdentificationImpl.tenantKey(projectId, environment),
            )
    }
}
