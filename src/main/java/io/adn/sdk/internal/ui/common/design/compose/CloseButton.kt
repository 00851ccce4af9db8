package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.ads.zzbtp
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.ui.common.lifecycle.countDown
import io.adn.sdk.internal.ui.utils.UIConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The scene's close control in its configured corner. The countdown runs while the button is on screen;
 * until it reaches zero the button shows the seconds left (or nothing for a simple cross) and takes no tap.
 */
@Composable
internal fun BoxScope.CloseButton(
    closeCountdown: zzbtp,
    effectiveCloseConfig: AdCloseConfig,
    onClick: () -> Unit,
) {
    DisposableEffect(closeCountdown) {
        val job = closeCountdown.zze as Job?
        if (job == null || !job.isActive) {
            closeCountdown.zze = (closeCountdown.zza as CoroutineScope).launch { closeCountdown.countDown() }
        }
        onDispose { (closeCountdown.zze as Job?)?.cancel() }
    }
    @Suppress("UNCHECKED_CAST")
    val remainingMs by (closeCountdown.zzd as StateFlow<Long>).collectAsState()
    val closeable = remainingMs <= 0L
    if (!closeable && effectiveCloseConfig.type == CloseButtonType.SimpleCross) return
    val label = when {
        !closeable -> ((remainingMs + 999) / 1000).toString()
        effectiveCloseConfig.type == CloseButtonType.GoToStore -> effectiveCloseConfig.text
        else -> "✕"
    }
    Box(
        modifier = Modifier
            .align(effectiveCloseConfig.position.toAlignment())
            .padding(UIConstants.ICON_BUTTON_PADDING)
            .size(effectiveCloseConfig.size.dp)
            .clip(CircleShape)
            .background(if (closeable) Color(effectiveCloseConfig.color) else UIConstants.ICON_BUTTON_COLOR_DISABLED)
            .clickable(enabled = closeable, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, color = Color.White)
    }
}
