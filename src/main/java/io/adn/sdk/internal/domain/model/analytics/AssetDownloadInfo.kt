/*
 * Records one asset download: date text, success flag, size and duration.
 */
package io.adn.sdk.internal.domain.model.analytics

internal data class AssetDownloadInfo(val date: String, val downloadSuccess: Boolean, val downloadedSize: Double, val downloadDuration: Double)
