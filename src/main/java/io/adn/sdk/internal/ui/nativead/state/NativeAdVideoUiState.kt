/*
 * Holds a video UI state as ten immutable fields and gives it value semantics by hand. copy builds
 * a new state that changes only the named arguments. equals compares all ten fields, and hashCode
 * folds them with the 31 multiplier so equal states hash alike. A null filePath or videoUrl counts
 * as 0 in the hash, and two nulls compare equal.
 */
package io.adn.sdk.internal.ui.nativead.state

import io.adn.sdk.publisher.AdnMediaScaleMode
import io.adn.sdk.publisher.AdnNativePlayerEngine

class NativeAdVideoUiState(val uuid: String, val filePath: String?, val videoUrl: String?, val showMute: Boolean, val isMuted: Boolean, val playAutomatically: Boolean, val playerEngine: AdnNativePlayerEngine, val scaleMode: AdnMediaScaleMode, val useExoPlayer: Boolean, val playbackPosition: Long)
{

    /**
     * Every parameter defaults to the current value, so copy(isMuted = true) returns a new state
     * that differs only in isMuted and leaves this one unchanged.
     */
    fun copy(
        uuid: String = this.uuid,
        filePath: String? = this.filePath,
        videoUrl: String? = this.videoUrl,
        showMute: Boolean = this.showMute,
        isMuted: Boolean = this.isMuted,
        playAutomatically: Boolean = this.playAutomatically,
        playerEngine: AdnNativePlayerEngine = this.playerEngine,
        scaleMode: AdnMediaScaleMode = this.scaleMode,
        useExoPlayer: Boolean = this.useExoPlayer,
        playbackPosition: Long = this.playbackPosition
    ): NativeAdVideoUiState {
        return NativeAdVideoUiState(uuid, filePath, videoUrl, showMute, isMuted, playAutomatically, playerEngine, scaleMode, useExoPlayer, playbackPosition)
    }

    /**
     * A difference in any single field, even playbackPosition alone, makes the two states unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NativeAdVideoUiState) {
            return false
        }
        val state = other
        if (this.uuid != state.uuid) {
            return false
        }
        if (this.filePath != state.filePath) {
            return false
        }
        if (this.videoUrl != state.videoUrl) {
            return false
        }
        if (this.showMute != state.showMute) {
            return false
        }
        if (this.isMuted != state.isMuted) {
            return false
        }
        if (this.playAutomatically != state.playAutomatically) {
            return false
        }
        if (this.playerEngine != state.playerEngine) {
            return false
        }
        if (this.scaleMode != state.scaleMode) {
            return false
        }
        if (this.useExoPlayer != state.useExoPlayer) {
            return false
        }
        if (this.playbackPosition != state.playbackPosition) {
            return false
        }
        return true
    }

    /**
     * The running value is multiplied by 31 before each next field hash is added, giving
     * ((uuidHash*31 + filePathHash)*31 + videoUrlHash)*31 and so on up to playbackPosition. Int
     * overflow wraps around as Kotlin Int arithmetic does.
     */
    override fun hashCode(): Int {
        val hashCode = this.uuid.hashCode() * 31
        val filePath = this.filePath
        // videoUrlHash stays 0 unless videoUrl is non-null.
        var videoUrlHash = 0
        val filePathHash = if (filePath != null) filePath.hashCode() else 0
        var i = (hashCode + filePathHash) * 31
        val videoUrl = this.videoUrl
        if (videoUrl != null) {
            videoUrlHash = videoUrl.hashCode()
        }
        i = (i + videoUrlHash) * 31
        i = (i + this.showMute.hashCode()) * 31
        i = (i + this.isMuted.hashCode()) * 31
        i = (i + this.playAutomatically.hashCode()) * 31
        i = (i + this.playerEngine.hashCode()) * 31
        i = (i + this.scaleMode.hashCode()) * 31
        i = (i + this.useExoPlayer.hashCode()) * 31
        // Long.hashCode folds the high and low 32 bits together, so positions beyond the Int range
        // still affect the hash.
        return this.playbackPosition.hashCode() + i
    }
    /**
     * Prints every field in declaration order, with nulls shown as "null".
     */
    override fun toString(): String {
        return "NativeAdVideoUiState(uuid=" + this.uuid + ", filePath=" + this.filePath + ", videoUrl=" + this.videoUrl + ", showMute=" + this.showMute + ", isMuted=" + this.isMuted + ", playAutomatically=" + this.playAutomatically + ", playerEngine=" + this.playerEngine + ", scaleMode=" + this.scaleMode + ", useExoPlayer=" + this.useExoPlayer + ", playbackPosition=" + this.playbackPosition + ')'
    }
}
