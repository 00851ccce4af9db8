/*
 * Holds what is recorded when a scene closes: the asset, how and when it closed, tap, swipe and
 * CTA click counts, and game start and outcome. Nullable fields may be absent.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class SceneCloseMetrics(
    val assetId: String?,
    val assetType: String,
    val showDuration: Double?,
    val timeToClose: Double?,
    val closeType: SceneCloseType,
    val redirectionsDurations: ArrayList<*>,
    val backgroundDurations: ArrayList<*>,
    val tapCount: Int,
    val swipeCount: Int,
    val ctaClickCount: Int,
    val swipeDuration: Double?,
    val isSkipped: Boolean,
    val gameStarted: Boolean,
    val wonGame: Boolean?,
    val timeToStart: Double?,
    val detectedFramework: String?
)
