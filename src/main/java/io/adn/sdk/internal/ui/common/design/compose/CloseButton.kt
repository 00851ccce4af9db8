/*
 * Shows a fullscreen scene's close control as a platform Button inside Compose. Its label and
 * enabled state come from the milliseconds left in the countdown's StateFlow. The countdown job is
 * kept in the countdown object and is cancelled when the control leaves the composition. The
 * corner, size, colour and go-to-store text all come from AdCloseConfig.
 */
package io.adn.sdk.internal.ui.common.design.compose

import android.content.res.ColorStateList
import android.widget.Button
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.internal.ads.zzbtp
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.domain.model.ui.LayoutPosition
import io.adn.sdk.internal.ui.common.lifecycle.countDown
import io.adn.sdk.internal.ui.utils.UIConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The scene's close control in its configured corner (a button view). The countdown runs while the button is
 * on screen; until it reaches zero the button shows the seconds left and takes no tap, then it shows the cross
 * (or, as a go-to-store button, the config's text).
 */
@Composable
internal fun CloseButton(
    closeCountdown: zzbtp,
    effectiveCloseConfig: AdCloseConfig,
    onClick: () -> Unit,
) {
    // The effect is keyed on the countdown object, so it runs again only when a different
    // countdown is passed in.
    DisposableEffect(closeCountdown) {
        // A new countDown is launched only when no job is stored or the stored one is no longer
        // active. This stops a second job from starting while one is still running.
        val job = closeCountdown.zze as Job?
        if (job == null || !job.isActive) {
            closeCountdown.zze = (closeCountdown.zza as CoroutineScope).launch { closeCountdown.countDown() }
        }
        // When the control leaves the composition its job is cancelled. That leaves it inactive,
        // so the next time the control is shown, a fresh countDown is launched.
        onDispose { (closeCountdown.zze as Job?)?.cancel() }
    }
    @Suppress("UNCHECKED_CAST")
    val remainingMs by (closeCountdown.zzd as StateFlow<Long>).collectAsState()
    // Any value at or below zero counts as finished, so an overshoot into negatives still enables
    // the button.
    val closeable = remainingMs <= 0L
    val label = when {
        // Seconds are rounded up. For example, 1500 ms gives (1500+999)/1000 = 2 and 1 ms gives 1,
        // so a disabled button never shows 0.
        !closeable -> ((remainingMs + 999) / 1000).toString()
        // A go-to-store control shows the config's text only once it can be tapped. Before that it
        // shows the countdown like any other type.
        effectiveCloseConfig.type == CloseButtonType.GoToStore -> effectiveCloseConfig.text
        else -> "✕"
    }
    // The update block runs on every recomposition with the latest label and state. For a tappable
    // go-to-store button the width is -2 (WRAP_CONTENT) so its text fits. Otherwise the button is
    // a square of the config size in dp turned into pixels. Margins are 10 dp at the sides and 30
    // dp at the top and bottom.
    AndroidView(
        factory = { context -> Button(context) },
        update = { button ->
            val density = button.resources.displayMetrics.density
            val size = (effectiveCloseConfig.size * density).toInt()
            val gravity = when (effectiveCloseConfig.position) {
                // START and END follow the layout direction, so in right-to-left layouts the left
                // and right corners swap.
                LayoutPosition.TopLeft -> android.view.Gravity.TOP or android.view.Gravity.START
                LayoutPosition.TopRight -> android.view.Gravity.TOP or android.view.Gravity.END
                LayoutPosition.BottomLeft -> android.view.Gravity.BOTTOM or android.view.Gravity.START
                LayoutPosition.BottomRight -> android.view.Gravity.BOTTOM or android.view.Gravity.END
            }
            button.layoutParams = FrameLayout.LayoutParams(
                if (effectiveCloseConfig.type == CloseButtonType.GoToStore && closeable) -2 else size, size, gravity,
            ).apply { setMargins((10 * density).toInt(), (30 * density).toInt(), (10 * density).toInt(), (30 * density).toInt()) }
            button.text = label
            button.isEnabled = closeable
            button.backgroundTintList = ColorStateList.valueOf(
                if (closeable) effectiveCloseConfig.color else UIConstants.ICON_BUTTON_COLOR_DISABLED.toArgb(),
            )
            button.setOnClickListener { onClick() }
        },
    )
}
