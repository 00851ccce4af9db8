/*
 * Carries an MRAID open request: a uri that may be null, plus the clicked ad element when one is
 * known. Origin is always MRAID, separate from eventType. Equality and toString cover only the
 * three constructor values.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri
import io.adn.sdk.publisher.AdnClickElement

internal data class MraidWebViewEventOpen(
  val eventType: MraidEventOrigin,
  val uri: Uri?,
  val clickedElement: AdnClickElement?,
) : MraidWebViewEvent {
  override val command: String
    get() = "open"
  override val origin: MraidEventOrigin = MraidEventOrigin.MRAID

  override fun toString(): String =
    "Open(eventType=$eventType, uri=$uri, clickedElement=$clickedElement)"
}
