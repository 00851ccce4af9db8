package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter

/**
 * Sends an ad's tracking URLs through the remote data source; a failure goes to the diagnostic reporter.
 * Written from its callers.
 */
internal class AdTrackerSenderImpl(
    private val remoteDataSource: RemoteDataSource,
    private val diagnosticReporter: DiagnosticReporter?,
)
