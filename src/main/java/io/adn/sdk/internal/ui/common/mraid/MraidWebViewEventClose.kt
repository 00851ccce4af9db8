/*
 * Describes an MRAID close request. The command is always close and origin is always MRAID,
 * whatever eventType holds, so data-class equality compares only eventType.
 */
package io.adn.sdk.internal.ui.common.mraid

internal data class MraidWebViewEventClose(
  val eventType: MraidEventOrigin,
) : MraidWebViewEvent {
  override val command: String
    get() = "close"
  override val origin: MraidEventOrigin = MraidEventOrigin.MRAID

  override fun toString(): String = "Close(eventType=$eventType)"
}
