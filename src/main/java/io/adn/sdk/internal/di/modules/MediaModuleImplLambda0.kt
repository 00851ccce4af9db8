/*
 * Builds one SDK object per call, chosen by the integer passed to MediaModuleImplLambda0, so a
 * single function class can serve as the factory for many bindings. Each branch reads what it
 * needs from the submodules of Room.sdkModule, and for fields held as Lazy it reads value, which
 * creates that dependency on first use. Nothing is cached here: every invoke builds a new
 * instance. Ids 0 to 32 map to their own branches (29 to 32, the GPP parser and the publisher
 * signals objects, joined from the older numbering of MediaModuleProvider), and any other id,
 * negative ones included, builds an AppLifecycleObserver.
 */
package io.adn.sdk.internal.di.modules

import adn.analytics.AdnDataConverter
import android.content.Context
import android.webkit.WebSettings
import androidx.emoji2.text.MetadataRepo
import io.adn.sdk.internal.di.Room
import com.google.android.gms.internal.ads.zzhcn
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.EncryptorDataSource
import io.adn.sdk.internal.data.api.local.EvrovelDetector
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.data.parser.GppDoNotSellParserImpl
import io.adn.sdk.internal.data.repository.AppLifecycleObserver
import io.adn.sdk.internal.data.repository.AssetDownloadMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.BidFetcherRepositoryImpl
import io.adn.sdk.internal.data.repository.BidTokenCodecImpl
import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.InstallReferrerRepositoryImpl
import io.adn.sdk.internal.data.repository.InstallReferrerStorageImpl
import io.adn.sdk.internal.data.repository.PlayableTrackingScriptProviderImpl
import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl
import io.adn.sdk.internal.data.repository.PublisherSignalsRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEventFactory
import io.adn.sdk.internal.data.repository.RemoteDataRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteJsScriptRepositoryImpl
import io.adn.sdk.internal.data.repository.ScriptCacheConfig
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.data.repository.player.AdVideoPlayerFactoryImpl
import io.adn.sdk.internal.data.repository.player.PlayerCacheDataSourceFactory
import io.bidmachine.k
import io.bidmachine.l
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import java.io.File
import java.security.SecureRandom
import kotlinx.serialization.json.Json

// Creates the dependency selected by classId.
class MediaModuleImplLambda0(private val classId: Int) : () -> Any? {
    /**
     * The result is typed Any?, so the caller must cast it to the type bound to this classId. A
     * field that holds an unexpected type makes the casts below throw ClassCastException.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> run {
            // The same providerModule.eventTracker value is cast to Context in every branch that
            // needs Android access.
            val eventTracker = Room.sdkModule.providerModule.eventTracker as Context
            // This resolves under the app's cache directory, for example
            // cacheDir/adn_exoplayer_cache. The directory is not created here.
            val cacheDir = File(eventTracker.cacheDir, "adn_exoplayer_cache")
            // The zzhcn object built from the context and directory is the only input to the cache
            // factory.
            PlayerCacheDataSourceFactory(zzhcn(eventTracker, cacheDir))
        }
        1 -> AdvertisingIdsDataSource(Room.sdkModule.providerModule.eventTracker as Context)
        2 -> SystemInfoDataSource(Room.sdkModule.providerModule.eventTracker as Context)
        3 -> AppInfoDataSource(Room.sdkModule.providerModule.eventTracker as Context)
        4 -> run {
            val providerModule = Room.sdkModule.providerModule
            // The Json instance is shared with AdJsonParser in branch 25, so cached config and ad
            // responses are decoded with the same settings.
            RemoteInitConfigCacheDataSource(providerModule.sharedPreferencesDataSource, providerModule.trackEventInfoHolders as Json)
        }
        5 -> PrivacyDataSource(Room.sdkModule.providerModule.sharedPreferencesDataSource)
        // Reading value creates the HttpClient on first use.
        6 -> RemoteDataSource((Room.sdkModule.networkModule.a_4 as Lazy<*>).value as HttpClient)
        // Each call gets a new SecureRandom. Branch 15 instead takes the EncryptorDataSource held
        // by dataSourceModule.
        7 -> EncryptorDataSource(SecureRandom())
        8 -> PublisherSignalsDataSource()
        9 -> SdkConfigDataSource()
        10 -> run {
            val sdkModule = Room.sdkModule
            val eventTracker = sdkModule.providerModule.eventTracker as Context
            // The player cache comes from mediaModule's own property, not from a new branch 0
            // instance. The value 7 is passed to k.c unchanged.
            AdVideoPlayerFactoryImpl(MetadataRepo(eventTracker, sdkModule.mediaModule.playerCacheDataSourceFactory), k.c(eventTracker, 7))
        }
        11 -> run {
            val eventTracker = Room.sdkModule.providerModule.eventTracker as Context
            // runCatching turns any exception from WebSettings.getDefaultUserAgent into the fixed
            // fallback string. This branch therefore always yields a String, never an error.
            runCatching { WebSettings.getDefaultUserAgent(eventTracker) }.getOrDefault(
                "Mozilla/5.0 (Linux; Android 12; Pixel 6 Build/SD1A.210817.023; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/94.0.4606.71 Mobile Safari/537.36"
            )
        }
        // Each call creates a new OkHttp engine with default settings.
        12 -> OkHttpEngine(OkHttpConfig())
        13 -> AssetDownloadMetricsRepositoryImpl()
        14 -> EvrovelDetector()
        15 -> run {
            val sdkModule = Room.sdkModule
            // The codec combines a fresh AdnDataConverter, the shared encryptor from the Lazy
            // field g, and a diagnostic reporter newly created by analyticsModule.
            BidTokenCodecImpl(
                AdnDataConverter(),
                (sdkModule.dataSourceModule.g as Lazy<*>).value as EncryptorDataSource,
                sdkModule.analyticsModule.createDiagnosticReporter()
            )
        }
        16 -> InstallReferrerRepositoryImpl(Room.sdkModule.providerModule.eventTracker as Context)
        17 -> InstallReferrerStorageImpl(Room.sdkModule.providerModule.sharedPreferencesDataSource)
        18 -> run {
            val sdkModule = Room.sdkModule
            // The GPP parser is taken from repositoryModule's Lazy field zzs, so reading it may
            // create it first.
            PrivacyRepositoryImpl(
                sdkModule.dataSourceModule.privacyDataSource,
                sdkConfigsDataSource,
                (sdkModule.repositoryModule.zzs as Lazy<*>).value as GppDoNotSellParserImpl
            )
        }
        19 -> StorageRepositoryImpl(Room.sdkModule.providerModule.eventTracker as Context)
        20 -> run {
            val sdkModule = Room.sdkModule
            val repositoryModule = sdkModule.repositoryModule
            // Branches 20 and 21 build the same repository type. They differ only in the third
            // argument and the script file name; here that argument is k.b applied to the storage
            // repository.
            RemoteJsScriptRepositoryImpl(
                repositoryModule.storageRepository,
                sdkModule.adLoaderModule.fileLoader,
                k.b(repositoryModule.storageRepository),
                "omsdk-v1.js"
            )
        }
        21 -> run {
            val sdkModule = Room.sdkModule
            val repositoryModule = sdkModule.repositoryModule
            // The third argument here is built by g from storage, shared preferences and a default
            // ScriptCacheConfig.
            RemoteJsScriptRepositoryImpl(
                repositoryModule.storageRepository,
                sdkModule.adLoaderModule.fileLoader,
                g(repositoryModule.storageRepository, sdkModule.providerModule.sharedPreferencesDataSource, ScriptCacheConfig()),
                "playable-bridge-v1.1.0.js"
            )
        }
        22 -> run {
            val repositoryModule = Room.sdkModule.repositoryModule
            // This combines the remote init config repository with the playable tracking script
            // repository from the same module.
            PlayableTrackingScriptProviderImpl(repositoryModule.remoteInitConfigRepository, repositoryModule.playableTrackingScriptRepository)
        }
        23 -> RemoteDataRepositoryImpl(Room.sdkModule.dataSourceModule.remoteDataSource)
        24 -> DeviceMetricsRepositoryImpl(Room.sdkModule.providerModule.eventTracker as Context)
        25 -> AdJsonParser(Room.sdkModule.providerModule.trackEventInfoHolders as Json)
        26 -> run {
            val sdkModule = Room.sdkModule
            val dataSourceModule = sdkModule.dataSourceModule
            // The l object groups the system, app and privacy data sources into one argument. The
            // parser comes from the Lazy field zzn.
            BidFetcherRepositoryImpl(
                dataSourceModule.remoteDataSource,
                l(dataSourceModule.systemInfoDataSource, dataSourceModule.appInfoDataSource, dataSourceModule.privacyDataSource),
                (sdkModule.repositoryModule.zzn as Lazy<*>).value as AdJsonParser,
                sdkModule.repositoryModule.bidTokenRepository
            )
        }
        // The session repository stores its data through the same shared preferences source used
        // by branches 4, 5 and 17.
        27 -> SdkSessionRepositoryImpl(Room.sdkModule.providerModule.sharedPreferencesDataSource, sdkConfigsRepository)
        28 -> run {
            val sdkModule = Room.sdkModule
            val dataSourceModule = sdkModule.dataSourceModule
            // The init config repository takes the cache source from the Lazy field d_3, alongside
            // the remote, device, advertising id and privacy inputs.
            RemoteInitConfigRepositoryImpl(
                dataSourceModule.remoteDataSource,
                (dataSourceModule.d_3 as Lazy<*>).value as RemoteInitConfigCacheDataSource,
                dataSourceModule.appInfoDataSource,
                dataSourceModule.systemInfoDataSource,
                dataSourceModule.advertisingIdsDataSource,
                sdkModule.repositoryModule.privacyRepository
            )
        }
        29 -> GppDoNotSellParserImpl()
        30 -> run {
            val sdkModule = Room.sdkModule
            PublisherSignalsEventFactory(publisherSignalsRepository, sdkModule.repositoryModule.sdkSessionRepository)
        }
        31 -> PublisherSignalsRepositoryImpl(publisherSignalDataSource)
        32 -> SdkConfigRepositoryImpl(sdkConfigsDataSource)
        else -> run {
            // This fallback also handles unknown ids, so an out-of-range classId yields an
            // AppLifecycleObserver rather than an error.
            val sdkModule = Room.sdkModule
            AppLifecycleObserver(
                sdkModule.repositoryModule.sdkSessionRepository,
                sdkModule.analyticsModule.publisherSignalsTracker,
                publisherSignalsEventFactory
            )
        }
    }
}
