/*
 * Immutable data holder pairing a BriraRix version string with a mediation version string.
 */
package com.brirarix.libs.ads.core.domain.exceptions

data class AdapterVersions(
  val briraRixVersion: String,
  val mediationVersion: String
)
