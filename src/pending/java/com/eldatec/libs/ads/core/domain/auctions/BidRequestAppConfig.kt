/*
 * Identifies the company, the application and the ad SDK provider and version.
 */
package com.eldatec.libs.ads.core.domain.auctions

data class BidRequestAppConfig(
    val companyId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String
)
