/*
 * Immutable record of app and SDK identity; Keep stops code shrinking from removing or renaming
 * it.
 */
package com.eldatec.libs.ads.core.domain.auctions

import androidx.annotation.Keep

@Keep
data class AppInfo(
    val applicationId: String,
    val companyId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val platform: Platform,
    val fiu: String
)
