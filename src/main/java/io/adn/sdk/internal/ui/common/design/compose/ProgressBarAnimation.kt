/*
 * Keeps an animated progress ratio in step with playback. It first jumps to the current
 * percentage, then, while playing, runs linearly to 1 over the remaining time; otherwise it stops.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress

suspend fun animateProgressBar(
    progressRatio: Animatable<Float, AnimationVector1D>,
    progress: PlaybackProgress,
    isPlaying: Boolean,
) {
    val percentage = progress.percentage

    progressRatio.snapTo(percentage)

    if (isPlaying) {
        // This is the remaining time: for example, total 30000 minus position 12000 gives 18000
        // ms. A position past the end clamps to 0, so the bar fills at once.
        val targetDuration = (progress.totalDuration - progress.currentPosition).coerceAtLeast(0)
        progressRatio.animateTo(
            targetValue = 1f,
            animationSpec =
                tween(
                    durationMillis = targetDuration.toInt(),
                    easing = LinearEasing,
                ),
        )
    } else {
        progressRatio.stop()
    }
}
