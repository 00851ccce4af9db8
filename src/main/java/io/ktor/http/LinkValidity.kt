/*
 * Own code of the ad SDK under the package name io.ktor.http (not ktor's): whether an ad's link can be
 * followed as the SDK counts clicks (written from its caller, the fullscreen ad's load use case, whose
 * failure for an invalid link is NoClickTrackingError).
 */
package io.ktor.http

import io.adn.sdk.internal.domain.model.ad.AdLink

/** A link is valid when a click on it is tracked: it has a click tracker. */
internal fun isValid(link: AdLink): Boolean = link.clickTrackers.isNotEmpty()
