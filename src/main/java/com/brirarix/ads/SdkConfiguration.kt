/*
 * Groups the on/off configuration for banner, interstitial, rewarded and native ads.
 */
package com.brirarix.ads

data class SdkConfiguration(
    val banner: AdTypeConfiguration,
    val interstitial: AdTypeConfiguration,
    val rewarded: AdTypeConfiguration,
    val native: AdTypeConfiguration
)
