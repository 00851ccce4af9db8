/*
 * Carries an MRAID expand request with a uri that may be null. Command and origin are fixed body
 * properties, so equality depends only on uri.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri

internal data class MraidWebViewEventExpand(val uri: Uri?) : MraidWebViewEvent {
  override val command: String
    get() = "expand"
  override val origin: MraidEventOrigin = MraidEventOrigin.MRAID

  override fun toString(): String = "Expand(uri=$uri)"
}
