package io.adn.sdk.internal.domain.handler

import androidx.datastore.core.SimpleActor
import androidx.emoji2.text.MetadataRepo
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.di.sdkComponents

import com.moloco.sdk.acm.services.g

import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import io.adn.sdk.publisher.AdnInitializationStatus

// Waits for SDK initialization, then fetches a bid token for the placement and reports it to the callback.
internal suspend fun fetchBidToken(actor: SimpleActor) {
    val callback = actor.messageQueue as AdnBidTokenCallback

    // Suspends until initialization finishes. Any status other than Success skips the fetch and
    // reports SdkInitError.
    val initializationStatus = (actor.remainingMessages as g).awaitInitializationComplete()

    if (initializationStatus == AdnInitializationStatus.Success) {
        val placement = actor.consumeMessage as AdnAdPlacement
        sdkComponents()
        val sdkModule = Room.sdkModule
        // The reporter gets the placement before it is handed to the fetch.
        val diagnosticReporter = sdkModule.analyticsModule.createDiagnosticReporter().apply {
            updateAdPlacement(placement)
        }
        MetadataRepo(
            placement,
            sdkModule.useCaseModule.syncPrivacyInfoUseCase(),
            sdkModule.repositoryModule.bidTokenRepository,
            diagnosticReporter,
        ).invoke().onSuccess {
            callback.onComplete(it)
        }.onFailure {
            // A failure with no message still reaches the callback, reported as "Unknown error".
            callback.onComplete(
                bidTokenError(it.message ?: "Unknown error"),
            )
        }
    } else {
        callback.onComplete(
            bidTokenError("SdkInitError"),
        )
    }
}

/** The token the callback gets when none could be made: the reason, marked as an error. */
internal fun bidTokenError(reason: String): String = "error:$reason"
