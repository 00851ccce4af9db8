/*
 * Holds the SDK's module instances and builds two objects from them on each call: a video tracker
 * wired to a tracker sender, and a bid-response use case that joins a privacy-sync use case with a
 * bid repository and a reporter supplied by the caller.
 */
package io.adn.sdk.internal.di.modules

import androidx.compose.ui.text.caches.LruCache
import androidx.datastore.core.SimpleActor
import io.adn.sdk.internal.di.Room
import androidx.work.impl.WorkerWrapper

import com.google.android.gms.internal.ads.zzdtk
import com.google.firebase.iid.GmsRpc
import com.moloco.sdk.internal.publisher.E

import io.adn.sdk.internal.data.repository.AdTrackerSenderImpl
import io.adn.sdk.internal.data.repository.BidFetcherRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.usecase.FetchBidResponseUseCase
import io.bidmachine.b
import io.bidmachine.i
import io.bidmachine.iab.mraid.a
import io.bidmachine.iab.mraid.c
import io.bidmachine.l

/**
 * As a data class, its equality, hashCode and copy cover all eleven module properties, and nothing
 * here reassigns them.
 */
internal data class SdkModuleImpl(
    val providerModule: l,
    val networkModule: l,
    val dataSourceModule: b.b,
    val servicesModule: b.b.a,
    val mediaModule: E,
    val adLoaderModule: WorkerWrapper.Builder,
    val repositoryModule: zzdtk,
    val analyticsModule: SimpleActor,
    val useCaseModule: i,
    val viewModelModule: a,
    val adFactory: c
) {
    /**
     * Builds a new LruCache and a new AdTrackerSenderImpl on every call; the sender's remote data
     * source is read from Room.sdkModule rather than from this instance's dataSourceModule.
     */
    fun createAdVideoTracker(
        assetUri: String,
        tracking: GmsRpc,
        diagnosticReporter: DiagnosticReporter
    ): LruCache =
        LruCache(
            assetUri,
            tracking,
            AdTrackerSenderImpl(
                Room.sdkModule.dataSourceModule.remoteDataSource,
                diagnosticReporter
            )
        )

    /**
     * Calls useCaseModule.syncPrivacyInfoUseCase() on every invocation.
     */
    fun fetchBidResponseUseCase(
        bidFetcherRepository: BidFetcherRepositoryImpl,
        diagnosticReporter: DiagnosticReporter
    ) = FetchBidResponseUseCase(
        useCaseModule.syncPrivacyInfoUseCase(),
        bidFetcherRepository,
        diagnosticReporter
    )
}
