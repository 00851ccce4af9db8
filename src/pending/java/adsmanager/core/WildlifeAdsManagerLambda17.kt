/*
 * Defers one of four calls until invoke(): running an ad-opportunity block, settling a creative
 * payload, storing a creative page read, or building a native-ad video player. classId chooses the
 * call, and every value of 3 or above takes the video branch. The four captured slots are untyped,
 * so each branch casts them to the types its call needs. A classId paired with the wrong values
 * fails with ClassCastException when invoke() runs, not at construction. The video branch reads
 * the current NativeAdVideoUiState, binds callbacks to the view model, and returns either a
 * SimplifiedVideoView or a player that it caches on the model.
 */
package adsmanager.core

import adsmanager.core.adqualitykit.AdQualityManager
import adsmanager.core.adqualitykit.AdQualityManager.CreativePageRead
import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.ui.common.design.view.SimplifiedVideoView
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel
import io.adn.sdk.internal.ui.nativead.compose.NativeAdMediaContentLambda3
import io.adn.sdk.internal.ui.nativead.compose.NativeAdMediaContentLambda5
import io.adn.sdk.internal.ui.nativead.state.NativeAdVideoUiState
import io.adn.sdk.publisher.AdnNativePlayerEngine

// Runs one of several callbacks, selected by classId, on the captured values.
class WildlifeAdsManagerLambda17(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val classId: Int,
) : Function0<Any?> {

    /**
     * Stores key in first and manager in second, which is the slot order the AdQualityManager
     * branches (classId 1 and 2) read back. Passing the same values to the primary constructor in
     * declared order would swap them and break those casts.
     */
    constructor(manager: AdQualityManager, key: String, third: Any?, fourth: Any?, classId: Int) :
        this(key, manager, third, fourth, classId)

    /**
     * Returns whatever the selected call returns, so the result type depends on classId.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> {
                val name = first as String
                val adType = second as AdType
                val block = third as WildlifeAdsManagerLambda16
                val params = fourth as AdOpportunityParams
                WildlifeAdsManager.runOpportunityBlock(
                    name,
                    adType,
                    block,
                    params,
                )
            }
            1 -> {
                val manager = second as AdQualityManager
                val contentHash = first as String
                val settlePayload = third as String
                val webView = fourth as View
                AdQualityManager.settleCreativePayload(
                    manager,
                    contentHash,
                    settlePayload,
                    webView,
                )
            }
            2 -> {
                val manager = second as AdQualityManager
                val readKey = first as String
                val read = third as CreativePageRead
                val now = fourth as String
                AdQualityManager.storeCreativePageRead(
                    manager,
                    readKey,
                    read,
                    now,
                )
            }
            else -> {
                val model = first as NativeVideoMediaViewModel
                val context = second as Context
                val source = third as PlayerSource
                val uiState = fourth as MutableState<*>
                // Each field comes from uiState.value as it is at invoke time, read once per field
                // rather than captured in a single snapshot.
                val playerEngine = (uiState.value as NativeAdVideoUiState).playerEngine
                val playbackPosition = (uiState.value as NativeAdVideoUiState).playbackPosition
                val playAutomatically = (uiState.value as NativeAdVideoUiState).playAutomatically
                val isMuted = (uiState.value as NativeAdVideoUiState).isMuted
                val scaleMode = (uiState.value as NativeAdVideoUiState).scaleMode
                // Every callback is bound to the same model. The trailing integer is the selector
                // handed to each lambda class, so onImpression, onClose, onPlaybackEvent and
                // onMediaMetricsEvent are one class with selectors 1 to 4.
                val onLoadError = NativeAdMediaContentLambda5(
                    model,
                    1,
                )
                val onImpression = NativeAdMediaContentLambda3(
                    model,
                    1,
                )
                val onClose = NativeAdMediaContentLambda3(
                    model,
                    2,
                )
                val onPlaybackEvent = NativeAdMediaContentLambda3(
                    model,
                    3,
                )
                val onMediaMetricsEvent = NativeAdMediaContentLambda3(
                    model,
                    4,
                )
                // The lightweight view is used only for the Default engine playing a local file.
                // It receives the file path instead of the source and gets no playback-event
                // callback. A Default engine with a non-local source falls through to the player
                // factory.
                if (playerEngine is AdnNativePlayerEngine.Default && source is PlayerSource.Local) {
                    SimplifiedVideoView(
                        context,
                        source.filePath,
                        playbackPosition,
                        isMuted,
                        playAutomatically,
                        scaleMode,
                        onLoadError,
                        onImpression,
                        onClose,
                        onMediaMetricsEvent,
                    )
                } else {
                    // Both flags are false for any engine other than Exo, so a non-Exo engine
                    // never reuses a saved player.
                    val useSharedPlayer =
                        playerEngine is AdnNativePlayerEngine.Exo &&
                            playerEngine.useSharedPlayer
                    val useTextureSurface =
                        playerEngine is AdnNativePlayerEngine.Exo &&
                            playerEngine.useTextureSurface
                    val existingPlayer = model.savedPlayer
                    // Reuse needs all three conditions: a saved player, an Exo engine asking for
                    // sharing, and a non-null exoPlayer inside the saved player. For example, Exo
                    // with useSharedPlayer true but a saved player whose exoPlayer is null builds
                    // a new player.
                    if (existingPlayer != null && useSharedPlayer &&
                        existingPlayer.exoPlayer != null
                    ) {
                        existingPlayer
                    } else {
                        val player = model.videoPlayerFactory.createVideoPlayer(
                            source,
                            playbackPosition,
                            isMuted,
                            playAutomatically,
                            true,
                            scaleMode,
                            useTextureSurface,
                            onLoadError,
                            onImpression,
                            onPlaybackEvent,
                            onClose,
                            onMediaMetricsEvent,
                        )
                        // The new player replaces model.savedPlayer even when sharing is off, so a
                        // later invoke with sharing enabled can pick it up.
                        model.savedPlayer = player
                        player
                    }
                }
            }
        }
}
