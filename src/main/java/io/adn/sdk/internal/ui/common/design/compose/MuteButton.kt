package io.adn.sdk.internal.ui.common.design.compose

import android.widget.ToggleButton
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.adn.sdk.internal.domain.model.ad.AdMuteConfig
import io.adn.sdk.internal.ui.utils.UIConstants

/** The video's mute control in its configured corner (a toggle button view, checked while muted); a tap toggles. */
@Composable
internal fun BoxScope.MuteButton(
    config: AdMuteConfig,
    isMuted: Boolean,
    onClick: () -> Unit,
) {
    AndroidView(
        factory = { context -> ToggleButton(context).apply { textOn = "\uD83D\uDD07"; textOff = "\uD83D\uDD0A" } },
        modifier = Modifier
            .align(config.position.toAlignment())
            .padding(UIConstants.ICON_BUTTON_PADDING)
            .size(config.size.dp),
        update = { button ->
            button.isChecked = isMuted
            button.setTextColor(config.color)
            button.setOnClickListener { onClick() }
        },
    )
}
