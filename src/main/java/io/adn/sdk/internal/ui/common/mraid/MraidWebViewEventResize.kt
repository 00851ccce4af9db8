/*
 * Holds an MRAID resize request: width and height in dp, x and y offsets, and whether the resized
 * view may extend off screen. Command is always resize and origin always MRAID, so equality
 * compares just these five values.
 */
package io.adn.sdk.internal.ui.common.mraid

internal data class MraidWebViewEventResize(
  val widthDp: Int,
  val heightDp: Int,
  val offsetX: Int,
  val offsetY: Int,
  val allowOffscreen: Boolean,
) : MraidWebViewEvent {
  override val command: String
    get() = "resize"
  override val origin: MraidEventOrigin = MraidEventOrigin.MRAID

  override fun toString(): String =
    "Resize(widthDp=$widthDp, heightDp=$heightDp, offsetX=$offsetX, offsetY=$offsetY, allowOffscreen=$allowOffscreen)"
}
