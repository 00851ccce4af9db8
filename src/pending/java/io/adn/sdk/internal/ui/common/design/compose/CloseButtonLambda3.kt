/*
 * Holds the arguments of one close button call so the call can be made again. Invoke hands them,
 * with the composer and an updated changed mask, to U.CloseButton.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.google.android.gms.internal.ads.zzbtp
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.bidmachine.internal.U

/**
 * Recompose callback that calls the close button composable again with its captured arguments.
 */
@Suppress("LongParameterList")
internal class CloseButtonLambda3(
    val countdown: zzbtp?,
    val config: AdCloseConfig?,
    val onClick: (() -> Unit)?,
    val iconRes: Int,
    val onClose: (() -> Unit)?,
    val options: Int,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // Bit 0 is set before the update; for example, a captured 4 goes in as 5.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        U.CloseButton(countdown, config, onClick, iconRes, onClose, options, composer, updatedFlags)
    }
}
