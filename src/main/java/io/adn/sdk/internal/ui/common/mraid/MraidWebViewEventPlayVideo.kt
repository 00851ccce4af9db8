/*
 * Asks MRAID to play a video at a non-null uri. Command and origin are fixed, so data-class
 * equality and hashing use only that uri.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri

internal data class MraidWebViewEventPlayVideo(val uri: Uri) : MraidWebViewEvent {
  override val command: String
    get() = "playVideo"
  override val origin: MraidEventOrigin = MraidEventOrigin.MRAID

  override fun toString(): String = "PlayVideo(uri=$uri)"
}
