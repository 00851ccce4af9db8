/*
 * Holds MRAID orientation settings: whether orientation changes are allowed and which orientation
 * is forced. Command and origin are fixed body properties rather than constructor values, so
 * data-class equality and hashing compare only these two fields.
 */
package io.adn.sdk.internal.ui.common.mraid

internal data class MraidWebViewEventSetOrientationProperties(
  val allowOrientationChange: Boolean,
  val forceOrientation: MraidOrientation,
) : MraidWebViewEvent {
  override val command: String
    get() = "setOrientationProperties"
  override val origin: MraidEventOrigin = MraidEventOrigin.MRAID

  override fun toString(): String =
    "SetOrientationProperties(allowOrientationChange=$allowOrientationChange, forceOrientation=$forceOrientation)"
}
