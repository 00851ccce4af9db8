/*
 * Pairs a provider id with an optional placement id for one waterfall entry.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class WaterfallConfigurationEntry(
    val providerId: String,
    val placementId: String?
) {
}
