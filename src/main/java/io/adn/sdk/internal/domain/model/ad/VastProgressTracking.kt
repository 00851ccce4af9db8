package io.adn.sdk.internal.domain.model.ad

/**
 * url may be null; neither field is checked when stored.
 */
internal class VastProgressTracking(val url: String?, val offset: VastOffset)
