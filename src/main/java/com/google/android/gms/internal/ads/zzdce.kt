/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * com.google.android.gms.internal.ads.zzdce (not a Play services class): the SDK's post-initialization use
 * case as the facade builds it, its dependencies by position. invoke runs the use case's inline steps (the
 * session counters, the privacy read) on the calling thread; its jobs go on the SDK's background scope.
 */
package com.google.android.gms.internal.ads

import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker
import io.adn.sdk.internal.domain.usecase.PostInitializationUseCase
import io.bidmachine.SyncPrivacyInfoUseCase
import io.bidmachine.b
import io.bidmachine.k
import io.bidmachine.l
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

internal class zzdce(
    syncPrivacyInfoUseCase: SyncPrivacyInfoUseCase,
    sdkSessionUseCase: k.b,
    appLifecycleUseCase: b.b.a,
    adMeasurementJsUseCase: l,
    playableTrackingScriptUseCase: l,
    installReferrerUseCase: l,
    storageRepository: StorageRepositoryImpl,
    configRepository: SdkConfigRepositoryImpl,
    remoteInitConfigUseCase: k.b,
    publisherSignalsTracker: PublisherSignalsTracker,
    diagnosticReporter: DiagnosticReporter,
) {
    private val useCase = PostInitializationUseCase(
        k.b(syncPrivacyInfoUseCase.privacyRepository),
        sdkSessionUseCase,
        appLifecycleUseCase,
        adMeasurementJsUseCase,
        storageRepository,
        installReferrerUseCase,
        configRepository,
        playableTrackingScriptUseCase,
        remoteInitConfigUseCase,
        publisherSignalsTracker,
        diagnosticReporter,
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
    )

    fun invoke() {
        runBlocking { useCase() }
    }
}
