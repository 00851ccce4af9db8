/*
 * Runs the work that follows SDK initialization. It first updates session bookkeeping (install
 * date, open count, last open date) through the session repository's cache and shared preferences,
 * then reports a privacy diagnostic, all before returning. After that it launches independent
 * coroutines on the injected scope for signals, config refresh and tracking, init tracking,
 * storage cleanup, attribution and assets. Only the config job has an internal order, and invoke
 * returns without waiting for any launched job.
 */
package io.adn.sdk.internal.domain.usecase

import android.content.Context
import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker
import io.bidmachine.b
import io.bidmachine.k
import io.bidmachine.l
import io.ktor.http.toAdException
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Executes every non-blocking side effect that follows initialization.
 *
 * Maintenance, tracking, diagnostics, and prefetch jobs are each launched in their own coroutine.
 */
internal class PostInitializationUseCase(
    private val privacyInfoSource: k.b,
    private val sessionHolder: k.b,
    private val assetsUseCase: b.b.a,
    private val initTracker: l,
    private val storageRepository: StorageRepositoryImpl,
    private val attributionTracker: l,
    private val configRepository: SdkConfigRepositoryImpl,
    private val configTracker: l,
    private val refreshRemoteInitConfigUseCase: k.b,
    private val publisherSignalsTracker: PublisherSignalsTracker,
    private val diagnosticReporter: DiagnosticReporter,
    private val scope: CoroutineScope,
) {
    suspend operator fun invoke() {
        // The cast sits outside every runCatching, so a target of another type throws out of
        // invoke before any step runs.
        val sessionRepository = sessionHolder.target as SdkSessionRepositoryImpl
        runCatching {
            val appOpenDate = sessionRepository.appOpenDate
            // Remember the first app open as the install date.
            runCatching {
                val cache = sessionRepository.cache
                // Written only while null, so later launches keep the first recorded date.
                if (cache.installDate == null) {
                    cache.installDate = appOpenDate
                    sessionRepository.prefs.edit().putString("sdk_install_time", appOpenDate).apply()
                }
            }
            val cache = sessionRepository.cache
            runCatching {
                // The cache is incremented first and the new value is persisted, e.g. a count of 4
                // becomes 5 in both places.
                cache.appOpenCount++
                sessionRepository.prefs.edit().putInt("sdk_app_open_count", cache.appOpenCount).apply()
            }
            // The previous session start becomes the last app open date.
            val prefs = sessionRepository.prefs
            runCatching {
                // The stored start is read before it is overwritten; swapping the two lines would
                // make the last open equal the current one. It is null on the first launch.
                sessionRepository.cache.lastAppOpenDate = prefs.getString("sdk_session_start_date", null)
                prefs.edit().putString("sdk_session_start_date", sessionRepository.appOpenDate).apply()
            }
            // Called only after the cache and prefs reflect this open.
            sessionRepository.startNewSession()
        }

        runCatching {
            val diagnosticEvent = DiagnosticEventBuilder.AdRequest(DiagnosticEventType.PrivacyInit)
            // Failures of the fetch are reported with the converted exception, while anything
            // thrown by either handler is swallowed by the outer runCatching.
            privacyInfoSource.fetchPrivacyInfo()
                .onSuccess {
                    // The event is enriched with the configured TCF mode and the fetched info
                    // before being reported.
                    diagnosticEvent.updatePrivacyProprieties(
                        tcfMode = configRepository.dataSource.sdkParameters.tcfMode,
                        info = it,
                    )
                    diagnosticReporter.reportSuccess(diagnosticEvent) { }
                }
                .onFailure { diagnosticReporter.reportFailure(diagnosticEvent, it.toAdException()) }
        }

        scope.launch {
            publisherSignalsTracker.initialize()
        }

        scope.launch {
            // The remote init config is refreshed before the config tracker runs.
            refreshRemoteInitConfig()
            // Both run sequentially in one coroutine, so tracking sees the refreshed config or the
            // refresh's failure.
            configTracker()
        }

        scope.launch {
            initTracker()
        }
        scope.launch {
            // Asset and player-cache cleanup each run in their own runCatching, so a failure in
            // the first does not skip the second.
            val context = storageRepository.context
            runCatching {
                context.getDir("adn_assets", Context.MODE_PRIVATE)
                    ?.takeIf { it.isDirectory }
                    ?.let { dir ->
                        val currentTimeMillis = System.currentTimeMillis()
                        StorageRepositoryImpl.cleanDirectory(dir) { it.lastModified() < currentTimeMillis }
                        // Below 80 MB of free space every cached asset is removed.
                        val freeSpace = dir.freeSpace
                        // The range starts at 1, so a reported free space of 0 skips the full
                        // wipe, while 50 MB (52,428,800 bytes) triggers it.
                        if (freeSpace in 1L until 83_886_080L) {
                            StorageRepositoryImpl.cleanDirectory(dir) { true }
                        }
                    }
            }.onFailure { it.message ?: it.toString() }
            runCatching {
                // The directory is not created here; the cleanup is skipped when it is absent.
                File(context.cacheDir, "adn_exoplayer_cache")
                    .takeIf { it.isDirectory }
                    ?.let { cacheDir ->
                        val currentTimeMillis = System.currentTimeMillis()
                        StorageRepositoryImpl.cleanDirectory(cacheDir) { it.lastModified() < currentTimeMillis }
                    }
            }.onFailure { it.message ?: it.toString() }
        }
        scope.launch {
            // The flag is read when the coroutine runs, not when invoke is called.
            if (configRepository.dataSource.sdkParameters.isSelfAttributionTrackingEnabled) {
                attributionTracker()
            }
        }
        scope.launch {
            assetsUseCase()
        }
    }

    private suspend fun refreshRemoteInitConfig() {
        refreshRemoteInitConfigUseCase()
    }
}
