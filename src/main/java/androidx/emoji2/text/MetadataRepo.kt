/*
 * Own code of the SDK that its shrinker merged under the outside name androidx.emoji2.text.MetadataRepo
 * (not the emoji2 library's class): here the diagnostic reporter, which keeps the ad context of one ad in
 * mEmojiCharArray, reads the thermal state from mRootNode and sends its events through the diagnostic
 * tracker in mMetadataList. Only the members its callers use.
 */
package androidx.emoji2.text

import io.adn.sdk.internal.common.utils.DateKt
import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.DiagnosticTrackerImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.diagnostic.diagnosticReporter
import io.adn.sdk.internal.domain.diagnostic.reportDiagnostic
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder.Companion.putTagsError
import io.adn.sdk.publisher.AdnAdPlacement
import io.bidmachine.nativead.AssetLoader

internal class MetadataRepo(
    @JvmField val mEmojiCharArray: Any?,
    @JvmField val mRootNode: Any?,
    @JvmField val mMetadataList: Any?,
) : DiagnosticReporter {
    private val adContext get() = mEmojiCharArray as AssetLoader

    constructor(
        adContext: AssetLoader,
        deviceMetricsRepository: DeviceMetricsRepositoryImpl,
        diagnosticTracker: DiagnosticTrackerImpl,
    ) : this(adContext as Any?, deviceMetricsRepository, diagnosticTracker)

    override fun updateAdPlacement(placement: AdnAdPlacement?) {
        adContext.assetsHolder = placement
    }

    override fun updateExpectedSceneCount(count: Int) {
        adContext.`repository$delegate` = count
    }

    override fun updateShowStartedDate() {
        adContext.nativeMediaData = DateKt.utcNow()
    }

    override fun updateBidInfo(response: BidResponse?) {
        adContext.adRequestParameters = response?.extras
    }

    override fun reportStart(builder: DiagnosticEventBuilder, internalBuilder: ((DiagnosticEventBuilder) -> Unit)?) {
        reportDiagnostic(update(internalBuilder), this, builder) { diagnosticReporter(builder, 1) }
    }

    override fun reportSuccess(builder: DiagnosticEventBuilder, internalBuilder: ((DiagnosticEventBuilder) -> Unit)?) {
        reportDiagnostic(update(internalBuilder), this, builder) { diagnosticReporter(builder, 0) }
    }

    /** The failure event carries the error's name and description (and a parse error's payload). */
    override fun reportFailure(builder: DiagnosticEventBuilder, exception: AdException) {
        reportDiagnostic({ tags.putTagsError(exception) }, this, builder) {
            (mMetadataList as DiagnosticTrackerImpl).dispatcher.submit(
                builder.build(DiagnosticEventBuilder.name(builder.eventType, "failure"), builder.tags.toMap()),
            )
        }
    }

    override fun reportEvent(builder: DiagnosticEventBuilder, internalBuilder: ((DiagnosticEventBuilder) -> Unit)?) {
        reportDiagnostic(update(internalBuilder), this, builder) { diagnosticReporter(builder, 2) }
    }

    private fun update(internalBuilder: ((DiagnosticEventBuilder) -> Unit)?): DiagnosticEventBuilder.() -> Unit =
        { internalBuilder?.invoke(this) }
}
