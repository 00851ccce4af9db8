/*
 * Pairs a provider id with an optional placement within one waterfall.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class WaterfallConfigurationEntry(
    val providerId: String,
    val placementId: String?
)
