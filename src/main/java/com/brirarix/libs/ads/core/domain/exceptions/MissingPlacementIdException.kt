/*
 * Throwable with a fixed message for a bid response that lacks a placement id, carrying the
 * provider id and ad type involved.
 */
package com.brirarix.libs.ads.core.domain.exceptions

import com.brirarix.libs.ads.core.domain.AdType

class MissingPlacementIdException(
  val providerId: String,
  val adType: AdType
) : Throwable(message = "Placement Id not found in bid response")
