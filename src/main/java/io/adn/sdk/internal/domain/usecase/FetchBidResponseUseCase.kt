/*
 * Resolves an ad request into a parsed BidResponse. A fetch request syncs privacy info, then
 * fetches its payload from the network inside a diagnostic report, while a bid request already
 * carries its payload. Both paths parse through the same repository, and the response goes to the
 * diagnostic reporter before it is returned.
 */
package io.adn.sdk.internal.domain.usecase

import coil.util.DrawableUtils
import io.adn.sdk.internal.data.repository.BidFetcherRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.bidmachine.SyncPrivacyInfoUseCase

internal class FetchBidResponseUseCase(
    private val syncPrivacyInfoUseCase: SyncPrivacyInfoUseCase,
    private val bidFetcherRepository: BidFetcherRepositoryImpl,
    private val diagnosticReporter: DiagnosticReporter,
) {
    suspend operator fun invoke(request: AdnAdRequest): BidResponse {
        val response = when (request) {
            is AdnAdRequest.AdBidFetchRequest -> {
                val payload = fetchPayloadWithDiagnostics(request)
                parsePayload(request.placement, payload)
            }
            is AdnAdRequest.AdBidRequest -> parsePayload(request.placement, request.bidPayload)
        }

        // Reached only when fetching and parsing did not throw, so bid info is reported only for a
        // response that was produced.
        diagnosticReporter.updateBidInfo(response)
        return response
    }

    private suspend fun fetchPayloadWithDiagnostics(request: AdnAdRequest.AdBidFetchRequest): String? {
        // Privacy sync finishes before any network call is made.
        syncPrivacyInfoUseCase()
        val adRequestBuilder = DiagnosticEventBuilder.AdRequest(DiagnosticEventType.AdRequest)
        // The network fetch is reported as an ad request diagnostic event; failures are wrapped in a Result.
        return DrawableUtils.runWithReport(adRequestBuilder, diagnosticReporter) {
            // A failure is captured here, then rethrown by getOrThrow after runWithReport returns,
            // so it still reaches the caller of invoke.
            runCatching {
                with(bidFetcherRepository) { fetchBidFromNetwork(request.placement) }
            }
        }.getOrThrow()
    }

    private suspend fun parsePayload(placement: AdnAdPlacement, payload: String?): BidResponse {
        val startTime = System.currentTimeMillis()
        return with(bidFetcherRepository) { parseBidPayload(payload, placement) }
    }
}
