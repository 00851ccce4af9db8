/*
 * Groups device, session and environment values for an auction exchange request into one immutable
 * value, with location nested as an ExchangeGeoLocationBody; no field has a default or validation,
 * so callers must supply every value.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import androidx.annotation.Keep

@Keep
data class ExchangeDeviceBody(
    val userAgent: String,
    val geoLocation: ExchangeGeoLocationBody,
    val ipv4: String,
    val deviceType: String,
    val deviceModel: String,
    val freshInstall: Boolean,
    val activationDate: String,
    val sessionCount: Long,
    val daysActive: Long,
    val make: String,
    val model: String,
    val os: String,
    val osVersion: String,
    val hardwareVersion: String,
    val screenWidthPixels: Long,
    val screenHeightPixels: Long,
    val language: String,
    val carrier: String,
    val connectionType: String,
    val idForAdvertiser: String,
    val isJailBroken: Boolean,
    val availableProcessors: Int,
    val availableMemoryInMb: Long,
    val totalMemoryInMb: Long,
    val lowMemoryThresholdInMb: Long,
    val webviewPackageVersion: String,
    val timezone: String,
    val appSetId: String
)
