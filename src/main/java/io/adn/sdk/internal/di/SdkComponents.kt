/*
 * The SDK's components, built once by AdnSdk.initialize: the modules of SdkModuleImpl, whose objects the
 * classId factory MediaModuleImplLambda0 builds on first use, one of each a process.
 */
package io.adn.sdk.internal.di

import android.content.Context
import androidx.datastore.core.SimpleActor
import androidx.work.impl.WorkerWrapper
import com.google.android.gms.internal.ads.zzdtk
import com.moloco.sdk.internal.publisher.E
import io.adn.sdk.internal.data.mapper.PublisherSignalsEventBodyBuilder
import io.adn.sdk.internal.data.repository.DiagnosticTrackerImpl
import io.adn.sdk.internal.data.repository.PublisherSignalsTrackerImpl
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.di.modules.MediaModuleImplLambda0
import io.adn.sdk.internal.di.modules.SdkModuleImpl
import io.adn.sdk.internal.di.modules.pendingPublisherSignalsQueue
import io.adn.sdk.internal.di.modules.publisherSignalsEventFactory
import io.adn.sdk.internal.di.modules.sdkConfigsDataSource
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker
import io.bidmachine.b
import io.bidmachine.i
import io.bidmachine.iab.mraid.a
import io.bidmachine.iab.mraid.c
import io.bidmachine.l
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json

private val provided = ConcurrentHashMap<Int, Lazy<Any?>>()

/** The object of [classId], built by the classId factory on first read, the same one for every reader. */
private fun provide(classId: Int): Lazy<Any?> = provided.getOrPut(classId) { lazy(MediaModuleImplLambda0(classId)) }

/** Builds the SDK's modules on the app's context; their objects are built as they are first read. */
internal fun initSdkComponents(context: Context) {
    val appContext = context.applicationContext
    // the app's context, the SDK's Json (unknown keys ignored) and its preferences
    val providerModule = l(appContext)
    val networkModule = l(null, null, lazy {
        HttpClient(provide(12).value as HttpClientEngine) {
            install(HttpTimeout)
            install(ContentNegotiation) { json(providerModule.trackEventInfoHolders as Json) }
        }
    })
    val dataSourceModule = b.b(::provide)
    val repositoryModule = zzdtk(::provide)
    val analyticsModule = SimpleActor(
        lazy {
            DiagnosticTrackerImpl(
                dataSourceModule.remoteDataSource,
                l(dataSourceModule.systemInfoDataSource, dataSourceModule.appInfoDataSource, sdkConfigsDataSource),
            )
        },
        lazy<PublisherSignalsTracker> {
            PublisherSignalsTrackerImpl(
                dataSourceModule.remoteDataSource,
                PublisherSignalsEventBodyBuilder(
                    dataSourceModule.appInfoDataSource,
                    repositoryModule.sdkSessionRepository,
                    dataSourceModule.advertisingIdsDataSource,
                ),
                dataSourceModule.privacyDataSource,
                publisherSignalsEventFactory,
                Room.sdkModule.analyticsModule.createDiagnosticReporter(),
                pendingPublisherSignalsQueue,
            )
        },
    )
    Room.sdkModule = SdkModuleImpl(
        providerModule,
        networkModule,
        dataSourceModule,
        b.b.a(lazy { NetworkStatusServiceImpl(appContext) }),
        E(provide(0), provide(10)),
        WorkerWrapper.Builder(),
        repositoryModule,
        analyticsModule,
        i(repositoryModule),
        a(),
        c(),
    )
}

/** The SDK's components; initialization has built them. */
internal fun sdkComponents(): SdkModuleImpl = Room.sdkModule
