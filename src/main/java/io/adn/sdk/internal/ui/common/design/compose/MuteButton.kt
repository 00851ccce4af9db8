/*
 * Wraps a ToggleButton view in Compose. Each update sizes and places it from the mute config, sets
 * its checked state from isMuted and sends taps to onClick.
 */
package io.adn.sdk.internal.ui.common.design.compose

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import io.adn.sdk.internal.domain.model.ad.AdMuteConfig
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

/**
 * The video's mute control in its configured corner (a toggle button view, checked while muted, as the close
 * button is a button view); a tap toggles.
 */
@Composable
internal fun MuteButton(
    config: AdMuteConfig,
    isMuted: Boolean,
    onClick: () -> Unit,
) {
    // factory creates the view once, and update reruns on recomposition, so size, gravity, colour,
    // checked state and listener follow the latest arguments. config.size is in dp: 40 at density
    // 2.5 gives 100 px.
    AndroidView(
        factory = { context -> ToggleButton(context).apply { textOn = "\uD83D\uDD07"; textOff = "\uD83D\uDD0A" } },
        update = { button ->
            val density = button.resources.displayMetrics.density
            val size = (config.size * density).toInt()
            val gravity = when (config.position) {
                // Corners are mapped here to Gravity flags for FrameLayout.LayoutParams, where
                // START and END follow layout direction. Margins are 10dp at the sides and 30dp at
                // top and bottom.
                LayoutPosition.TopLeft -> Gravity.TOP or Gravity.START
                LayoutPosition.TopRight -> Gravity.TOP or Gravity.END
                LayoutPosition.BottomLeft -> Gravity.BOTTOM or Gravity.START
                LayoutPosition.BottomRight -> Gravity.BOTTOM or Gravity.END
            }
            button.layoutParams = FrameLayout.LayoutParams(size, size, gravity)
                .apply { setMargins((10 * density).toInt(), (30 * density).toInt(), (10 * density).toInt(), (30 * density).toInt()) }
            button.isChecked = isMuted
            button.setTextColor(config.color)
            button.setOnClickListener { onClick() }
        },
    )
}
