/*
 * Own code of the SDK that its shrinker merged under the outside name androidx.emoji2.text.MetadataRepo
 * (not the emoji2 library's class): here the diagnostic reporter, which keeps the ad context of one ad in
 * mEmojiCharArray, reads the thermal state from mRootNode and sends its events through the diagnostic
 * tracker in mMetadataList; the video player factory (the app's context and the player cache); and the bid
 * token use case (the placement, the privacy sync, the bid token
 * repository and the reporter, in that order). Only the members its callers use.
 */
package androidx.emoji2.text

import android.content.Context
import coil.util.DrawableUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource
import io.adn.sdk.internal.data.repository.player.PlayerCacheDataSourceFactory
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.data.repository.BidTokenRepositoryImpl
import io.bidmachine.SyncPrivacyInfoUseCase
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

    @JvmField var mTypeface: Any? = null

    constructor(context: Context, playerCacheDataSourceFactory: PlayerCacheDataSourceFactory) :
        this(context as Any?, playerCacheDataSourceFactory, null)

    /**
     * A player of [source] (a file, or a stream read through the player cache) from
     * [initialPlaybackPosition], looping if [loopPlayback], playing once ready if [playWhenReady].
     */
    fun createPlayer(
        source: PlayerSource,
        initialPlaybackPosition: Long,
        loopPlayback: Boolean,
        playWhenReady: Boolean,
    ): ExoPlayerImpl {
        val player = ExoPlayer.Builder(mEmojiCharArray as Context).build() as ExoPlayerImpl
        val mediaSource = when (source) {
            is PlayerSource.Local ->
                ProgressiveMediaSource.Factory(FileDataSource.Factory()).createMediaSource(MediaItem.fromUri(source.filePath))
            is PlayerSource.Streaming ->
                ProgressiveMediaSource.Factory((mRootNode as PlayerCacheDataSourceFactory).create())
                    .createMediaSource(MediaItem.fromUri(source.url))
        }
        player.setMediaSource(mediaSource)
        player.repeatMode = if (loopPlayback) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.seekTo(initialPlaybackPosition)
        player.playWhenReady = playWhenReady
        player.prepare()
        return player
    }

    constructor(
        placement: AdnAdPlacement,
        syncPrivacyInfoUseCase: SyncPrivacyInfoUseCase,
        bidTokenRepository: BidTokenRepositoryImpl,
        diagnosticReporter: DiagnosticReporter,
    ) : this(placement as Any?, syncPrivacyInfoUseCase, bidTokenRepository) {
        mTypeface = diagnosticReporter
    }

    /** The bid token for the placement, made on the privacy state read anew; reported as a token generation event. */
    suspend operator fun invoke(): Result<String> =
        DrawableUtils.runWithReport(DiagnosticEventBuilder.AdRequest(), mTypeface as DiagnosticReporter) {
            runCatching {
                (mRootNode as SyncPrivacyInfoUseCase)()
                (mMetadataList as BidTokenRepositoryImpl).buildBidToken(mEmojiCharArray as AdnAdPlacement)
            }
        }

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
