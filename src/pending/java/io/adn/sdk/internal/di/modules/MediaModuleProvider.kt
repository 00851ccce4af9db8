/*
 * Builds the SDK's dependencies on demand: each provider holds an integer id, and invoke switches
 * on it to construct one object, mostly from collaborators read off the shared Room.sdkModule
 * graph. Some collaborators are read through .value and cast to a concrete type, so a lookup fails
 * with ClassCastException when the graph holds another type. Room.sdkModule and the modules each
 * branch touches must be set up before that branch runs. The provider keeps no state besides its
 * id.
 */
package io.adn.sdk.internal.di.modules

import adn.analytics.AdnDataConverter
import android.content.Context
import android.webkit.WebSettings
import androidx.emoji2.text.MetadataRepo
import androidx.room.Room
import com.google.android.gms.internal.ads.zzhcn
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.data.api.local.EncryptorDataSource
import io.adn.sdk.internal.data.api.local.EvrovelDetector
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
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
import io.adn.sdk.internal.data.repository.RemoteDataRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteJsScriptRepositoryImpl
import io.adn.sdk.internal.data.repository.ScriptCacheConfig
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.data.repository.player.AdVideoPlayerFactoryImpl
import io.adn.sdk.internal.data.repository.player.PlayerCacheDataSourceFactory
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEventFactory
import io.bidmachine.`k$b`
import io.bidmachine.`k$c`
import io.bidmachine.l
import io.ktor.client.HttpClient
import io.ktor.client.`HttpClient$$ExternalSyntheticLambda1`
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import java.io.File
import java.security.SecureRandom
import kotlinx.serialization.json.JsonImpl

// Lazy providers for the SDK's modules; classId selects which dependency is built.
class MediaModuleProvider(val classId: Int) : () -> Any? {
    /**
     * The result is typed Any?, so callers cast it to the type their id yields. Branches 0 to 7
     * and 9 to 28 build new objects on each call, and branch 8 reads the user agent again. Any id
     * outside 0 to 28, negative ones included, reaches the else branch and yields a
     * PublisherSignalsRepositoryImpl.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val sdkModule = Room.sdkModule
                // The cast throws ClassCastException if eventTracker does not hold a Context, as
                // it does in every branch that makes this cast.
                val context = sdkModule.providerModule.eventTracker as Context
                // Constructing the File only forms the path under the app cache directory and does
                // not create that directory on disk.
                val baseCacheDir = File(context.cacheDir, "adn_exoplayer_cache")
                val cacheProvider = zzhcn(context, baseCacheDir)
                PlayerCacheDataSourceFactory(cacheProvider)
            }

            1 -> {
                val providerModule = Room.sdkModule.providerModule
                // Built from the shared preferences data source and the JsonImpl held in
                // trackEventInfoHolders, the same JsonImpl that branch 22 passes to the ad parser.
                RemoteInitConfigCacheDataSource(
                    providerModule.sharedPreferencesDataSource,
                    providerModule.trackEventInfoHolders as JsonImpl
                )
            }

            2 -> PrivacyDataSource(Room.sdkModule.providerModule.sharedPreferencesDataSource)
            // httpClient is read through .value and cast to HttpClient before it goes to the
            // remote data source.
            3 -> RemoteDataSource(Room.sdkModule.networkModule.httpClient.value as HttpClient)
            // A new SecureRandom is created for each encryptor this branch builds.
            4 -> EncryptorDataSource(SecureRandom())
            5 -> PublisherSignalsDataSource()
            6 -> SdkConfigDataSource()
            7 -> {
                val sdkModule = Room.sdkModule
                val context = sdkModule.providerModule.eventTracker as Context
                // The player cache factory comes from mediaModule, so this branch needs that
                // module's player cache factory to resolve as well.
                AdVideoPlayerFactoryImpl(
                    MetadataRepo(
                        context,
                        sdkModule.mediaModule.playerCacheDataSourceFactory
                    ),
                    `k$c`(context, 7)
                )
            }
            // Unlike the other branches, this one yields a String, not a component object.
            8 -> {
                // runCatching catches any exception from getDefaultUserAgent and replaces it with
                // the fixed string, so this branch always returns a non-null user agent.
                val context = Room.sdkModule.providerModule.eventTracker as Context
                // Falls back to a fixed WebView user agent when the default one can't be read.
                runCatching { WebSettings.getDefaultUserAgent(context) }
                    .getOrDefault("Mozilla/5.0 (Linux; Android 12; Pixel 6 Build/SD1A.210817.023; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/94.0.4606.71 Mobile Safari/537.36")
            }
            9 -> {
                val config = OkHttpConfig()
                // The configuration block is set on the config before the engine is constructed.
                config.config = `HttpClient$$ExternalSyntheticLambda1`(27)
                OkHttpEngine(config)
            }
            10 -> AssetDownloadMetricsRepositoryImpl()
            11 -> EvrovelDetector()
            12 -> {
                val sdkModule = Room.sdkModule
                // The encryptor is read through dataSourceModule.g.value and cast, and
                // createDiagnosticReporter is called each time this branch runs, so each codec
                // gets the reporter from its own call.
                BidTokenCodecImpl(
                    AdnDataConverter(),
                    sdkModule.dataSourceModule.g.value as EncryptorDataSource,
                    sdkModule.analyticsModule.createDiagnosticReporter()
                )
            }
            13 -> InstallReferrerRepositoryImpl(Room.sdkModule.providerModule.eventTracker as Context)
            14 -> InstallReferrerStorageImpl(Room.sdkModule.providerModule.sharedPreferencesDataSource)
            15 -> {
                val sdkModule = Room.sdkModule
                // Combines the privacy data source, the SDK config source and the GPP do-not-sell
                // parser held in repositoryModule.zzs, which is cast to GppDoNotSellParserImpl.
                PrivacyRepositoryImpl(
                    sdkModule.dataSourceModule.privacyDataSource,
                    sdkConfigsDataSource,
                    sdkModule.repositoryModule.zzs.value as GppDoNotSellParserImpl
                )
            }
            16 -> StorageRepositoryImpl(Room.sdkModule.providerModule.eventTracker as Context)
            // Branches 17 and 18 build the same repository type from the same storage repository
            // and file loader. They differ only in the third argument and in the script file name,
            // omsdk-v1.js here and playable-bridge-v1.1.0.js in branch 18.
            17 -> {
                val sdkModule = Room.sdkModule
                RemoteJsScriptRepositoryImpl(
                    sdkModule.repositoryModule.storageRepository,
                    sdkModule.adLoaderModule.fileLoader,
                    `k$b`(sdkModule.repositoryModule.storageRepository),
                    "omsdk-v1.js"
                )
            }
            18 -> {
                val sdkModule = Room.sdkModule
                // The third argument here also gets the shared preferences source and a new
                // ScriptCacheConfig besides the storage repository.
                RemoteJsScriptRepositoryImpl(
                    sdkModule.repositoryModule.storageRepository,
                    sdkModule.adLoaderModule.fileLoader,
                    g(
                        sdkModule.repositoryModule.storageRepository,
                        sdkModule.providerModule.sharedPreferencesDataSource,
                        ScriptCacheConfig()
                    ),
                    "playable-bridge-v1.1.0.js"
                )
            }
            // Combines the remote init config repository with the playable tracking script
            // repository from repositoryModule.
            19 -> PlayableTrackingScriptProviderImpl(
                Room.sdkModule.repositoryModule.remoteInitConfigRepository,
                Room.sdkModule.repositoryModule.playableTrackingScriptRepository
            )
            20 -> RemoteDataRepositoryImpl(Room.sdkModule.dataSourceModule.remoteDataSource)
            21 -> DeviceMetricsRepositoryImpl(Room.sdkModule.providerModule.eventTracker as Context)
            22 -> AdJsonParser(Room.sdkModule.providerModule.trackEventInfoHolders as JsonImpl)
            23 -> {
                val sdkModule = Room.sdkModule
                // Needs the remote data source, an object built from system info, app info and
                // privacy sources, the ad parser held in repositoryModule.zzn (cast to
                // AdJsonParser) and the bid token repository.
                BidFetcherRepositoryImpl(
                    sdkModule.dataSourceModule.remoteDataSource,
                    l(
                        sdkModule.dataSourceModule.systemInfoDataSource,
                        sdkModule.dataSourceModule.appInfoDataSource,
                        sdkModule.dataSourceModule.privacyDataSource
                    ),
                    sdkModule.repositoryModule.zzn.value as AdJsonParser,
                    sdkModule.repositoryModule.bidTokenRepository
                )
            }
            // The session repository is built from shared preferences and the SDK config
            // repository.
            24 -> SdkSessionRepositoryImpl(
                Room.sdkModule.providerModule.sharedPreferencesDataSource,
                sdkConfigsRepository
            )
            25 -> {
                val sdkModule = Room.sdkModule
                // The cache source comes from dataSourceModule.d_3.value, cast to
                // RemoteInitConfigCacheDataSource, alongside the app, system, advertising id and
                // privacy inputs.
                RemoteInitConfigRepositoryImpl(
                    sdkModule.dataSourceModule.remoteDataSource,
                    sdkModule.dataSourceModule.d_3.value as RemoteInitConfigCacheDataSource,
                    sdkModule.dataSourceModule.appInfoDataSource,
                    sdkModule.dataSourceModule.systemInfoDataSource,
                    sdkModule.dataSourceModule.advertisingIdsDataSource,
                    sdkModule.repositoryModule.privacyRepository
                )
            }
            26 -> {
                val sdkModule = Room.sdkModule
                // The lifecycle observer gets the session repository, the publisher signals
                // tracker and the event factory.
                AppLifecycleObserver(
                    sdkModule.repositoryModule.sdkSessionRepository,
                    sdkModule.analyticsModule.publisherSignalsTracker,
                    publisherSignalsEventFactory
                )
            }
            // Takes no constructor arguments, so it does not read the module graph.
            27 -> GppDoNotSellParserImpl()
            28 -> {
                val sdkModule = Room.sdkModule
                // The event factory gets the publisher signals repository and the session
                // repository. The else branch below builds that repository type from the publisher
                // signal data source.
                PublisherSignalsEventFactory(publisherSignalsRepository, sdkModule.repositoryModule.sdkSessionRepository)
            }
            else -> PublisherSignalsRepositoryImpl(publisherSignalDataSource)
        }
    }
}
