/*
 * Models each MRAID command a WebView creative can send as one subtype of a sealed interface, so a
 * consumer can match all of them exhaustively with `when`. Every subtype reports the origin MRAID
 * and a fixed command string, and its own fields carry that command's payload. The companion
 * object turns raw string parameters into range-checked integers.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri
import io.adn.sdk.publisher.AdnClickElement

/**
 * Commandes MRAID émises par une creative HTML via le WebView.
 */
internal sealed interface MraidWebViewEvent {
    val origin: MraidEventOrigin
    val command: String

    data class Close(
        val eventType: MraidEventOrigin,
    ) : MraidWebViewEvent {
        /**
         * origin is fixed to MRAID whatever eventType holds, because the two are separate fields.
         */
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
        override val command: String = "close"
    }

    data class Open(
        val eventType: MraidEventOrigin,
        val uri: Uri?,
        val clickedElement: AdnClickElement?,
    ) : MraidWebViewEvent {
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
        override val command: String = "open"
    }

    data class Expand(
        val uri: Uri?,
    ) : MraidWebViewEvent {
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
        override val command: String = "expand"
    }

    data class Resize(
        val widthDp: Int,
        val heightDp: Int,
        val offsetX: Int,
        val offsetY: Int,
        val allowOffscreen: Boolean,
    ) : MraidWebViewEvent {
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
        override val command: String = "resize"
    }

    data class SetOrientationProperties(
        val allowOrientationChange: Boolean,
        val forceOrientation: MraidOrientation,
    ) : MraidWebViewEvent {
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
        override val command: String = "setOrientationProperties"
    }

    data class PlayVideo(
        val uri: Uri,
    ) : MraidWebViewEvent {
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
        override val command: String = "playVideo"
    }

    companion object {
        /**
         * A null value throws IllegalArgumentException. Text such as "12.5" or "" throws
         * NumberFormatException, which is a subclass of it. "320" gives 320.
         */
        fun parseSize(value: String?): Int {
            if (value == null) throw IllegalArgumentException("Integer parameter is null")
            return value.toInt(10)
        }

        /**
         * The range is inclusive. With the default min, -5 fails and 100000 passes, and each
         * failure throws IllegalArgumentException through require.
         */
        fun checkRange(
            value: Int,
            min: Int = 0,
        ) {
            require(value in min..100_000) { "Integer parameter out of range: $value" }
        }
    }
}
