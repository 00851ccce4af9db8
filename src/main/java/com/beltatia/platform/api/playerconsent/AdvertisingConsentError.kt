/*
 * Error value pairing a code string with a message, exposed as a PlatformError.
 */
package com.beltatia.platform.api.playerconsent

import com.beltatia.platform.api.PlatformError

data class AdvertisingConsentError(
  val code: String,
  override val message: String,
) : PlatformError
