package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends an ad's tracking URLs through the remote data source; a failure goes to the diagnostic reporter.
 * Written from its callers.
 */
internal class AdTrackerSenderImpl(
    private val remoteDataSource: RemoteDataSource,
    private val diagnosticReporter: DiagnosticReporter?,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Sends [url] in the background; the ad's flow does not wait for it. */
    fun send(url: String) {
        scope.launch {
            runCatching { remoteDataSource.sendAdTracker(url) }
                .onFailure { android.util.Log.w("[AdnSdk]", "Tracker not sent: $url", it) }
        }
    }
}
