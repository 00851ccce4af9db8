/*
 * Immutable value holding the publisher, application and SDK identifiers and build details that a
 * bid request reports.
 */
package com.brirarix.libs.ads.core.domain.auctions

data class BidRequestAppConfig(
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val applicationVersion: String,
    val buildNumber: String
)
