/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * com.google.android.gms.internal.ads.zzdtk (not a Play services class): here the SDK's repository module,
 * each repository built once, on first use, by the DI's factory (some held as Lazy in the zz fields). Only
 * the members its callers use.
 */
package com.google.android.gms.internal.ads

import io.adn.sdk.internal.data.api.local.EvrovelDetector
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.data.repository.AssetDownloadMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.BidFetcherRepositoryImpl
import io.adn.sdk.internal.data.repository.BidTokenCodecImpl
import io.adn.sdk.internal.data.repository.BidTokenRepositoryImpl
import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteJsScriptRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.di.modules.publisherSignalDataSource
import io.adn.sdk.internal.domain.constants.ConstantsKt.DEFAULT_EVROVEL_CLASS_NAMES
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig

internal class zzdtk(private val factory: (Int) -> Lazy<Any?>) {
    @JvmField val zze: Any = factory(16)
    @JvmField val zzf: Any = factory(17)
    @JvmField val zzk: Any = factory(22)
    @JvmField val zzl: Any = factory(23)
    @JvmField val zzn: Any = factory(25)
    @JvmField val zzr_2: Any = factory(-1)
    @JvmField val zzs: Any = factory(29)

    val storageRepository: StorageRepositoryImpl get() = factory(19).value as StorageRepositoryImpl
    val privacyRepository: PrivacyRepositoryImpl get() = factory(18).value as PrivacyRepositoryImpl
    val remoteInitConfigRepository: RemoteInitConfigRepositoryImpl get() = factory(28).value as RemoteInitConfigRepositoryImpl
    val sdkSessionRepository: SdkSessionRepositoryImpl get() = factory(27).value as SdkSessionRepositoryImpl
    val adMeasurementJsRepository: RemoteJsScriptRepositoryImpl get() = factory(20).value as RemoteJsScriptRepositoryImpl
    val playableTrackingScriptRepository: RemoteJsScriptRepositoryImpl get() = factory(21).value as RemoteJsScriptRepositoryImpl
    val bidFetcherRepository: BidFetcherRepositoryImpl get() = factory(26).value as BidFetcherRepositoryImpl
    val deviceMetricsRepository: DeviceMetricsRepositoryImpl get() = factory(24).value as DeviceMetricsRepositoryImpl
    val assetDownloadMetricsRepository: AssetDownloadMetricsRepositoryImpl
        get() = factory(13).value as AssetDownloadMetricsRepositoryImpl

    /**
     * The bid token repository, on the remote init config the SDK last cached (the defaults of the config's
     * answer when there is none yet).
     */
    val bidTokenRepository: BidTokenRepositoryImpl by lazy {
        val sdkModule = Room.sdkModule
        val dataSourceModule = sdkModule.dataSourceModule
        val initConfig = ((dataSourceModule.d_3 as Lazy<*>).value as RemoteInitConfigCacheDataSource).getCachedConfig()
            ?: RemoteInitConfig(false, false, false, 1800, null, true, null, DEFAULT_EVROVEL_CLASS_NAMES)
        BidTokenRepositoryImpl(
            dataSourceModule.advertisingIdsDataSource,
            dataSourceModule.systemInfoDataSource,
            dataSourceModule.appInfoDataSource,
            publisherSignalDataSource,
            dataSourceModule.privacyDataSource,
            factory(14).value as EvrovelDetector,
            initConfig,
            sdkModule.servicesModule.networkStatusService,
            sdkSessionRepository,
            assetDownloadMetricsRepository,
            deviceMetricsRepository,
            factory(15).value as BidTokenCodecImpl,
        )
    }
}
