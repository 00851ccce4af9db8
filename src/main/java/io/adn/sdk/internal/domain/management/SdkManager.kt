/*
 * Creates fullscreen ad objects according to initialization state. getFullscreenAdInstance checks
 * isInitialized: after a successful initialization it builds a FullscreenAdHandler from parts
 * taken from Room.sdkModule, namely a placement-tagged diagnostic reporter, a bid-fetch use case
 * and the fullscreen loader; otherwise it returns NoOpAdHandler. In both cases the listener is
 * attached before the instance is returned.
 */
package io.adn.sdk.internal.domain.management

import android.app.Activity
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.di.modules.SdkModuleImpl
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.handler.FullscreenAdHandler
import io.adn.sdk.internal.domain.handler.NoOpAdHandler
import io.adn.sdk.internal.domain.usecase.FetchBidResponseUseCase
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnInitializationStatus
import io.bidmachine.l
import java.util.concurrent.atomic.AtomicReference

internal abstract class SdkManager {
    companion object {
        @JvmField
        val sdkInitializer: g = g(12)

        /**
         * True only when the reference held in sdkInitializer.a_4 equals Success; Failure or any
         * other status gives false and leads to the no-op branch.
         */
        @JvmStatic
        val isInitialized: Boolean
            get() = ((sdkInitializer.a_4 as AtomicReference<*>).get() == AdnInitializationStatus.Success)

        @JvmStatic
        fun getFullscreenAdInstance(
            adPlacement: AdnAdPlacement,
            activity: Activity,
            listener: AdnFullscreenAdListener,
        ): AdnFullscreenAd {
            val instance: AdnFullscreenAd =
                if (isInitialized) {
                    sdkComponents()

                    val sdkModule: SdkModuleImpl = Room.sdkModule

                    // A new reporter is made for each ad instance and tagged with its placement;
                    // the same reporter goes to the use case, the loader wrapper and the handler.
                    val diagnosticReporter: DiagnosticReporter =
                        sdkModule
                            .analyticsModule
                            .createDiagnosticReporter()
                            .apply { updateAdPlacement(adPlacement) }

                    val fetchBidResponseUseCase: FetchBidResponseUseCase =
                        sdkModule.fetchBidResponseUseCase(
                            sdkModule.repositoryModule.bidFetcherRepository,
                            diagnosticReporter,
                        )

                    val adLoader: FullscreenAdLoaderImpl = sdkModule.adLoaderModule.fullscreenAdLoader

                    FullscreenAdHandler(
                        activity,
                        adPlacement,
                        fetchBidResponseUseCase,
                        l(adLoader, diagnosticReporter),
                        diagnosticReporter,
                    )
                } else {
                    NoOpAdHandler()
                }
            // The listener is set after construction in both branches, so a NoOpAdHandler's later
            // load calls report SdkNotInitialized to this caller.
            instance.setListener(listener)
            return instance
        }
    }
}
