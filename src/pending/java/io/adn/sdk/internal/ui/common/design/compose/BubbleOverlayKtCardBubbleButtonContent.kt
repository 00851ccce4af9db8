/*
 * Supplies the content lambda for card bubble buttons and branches on classId. For classId 0 and
 * 1, ctaText is a String drawn as a single-line SemiBold label. For any other classId, ctaText is
 * the click callback, scope is a Boolean, and a transparent text button is built whose inner
 * content comes from BooleanContentLambda. Every replaceable group started on the composer is
 * closed before the function returns, so the composition slot table stays balanced.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Colors
import androidx.compose.material.ColorsKt
import androidx.compose.material.DefaultButtonColors
import androidx.compose.material.Shapes
import androidx.compose.material.ShapesKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import coil.ImageLoaders
import com.google.common.base.Suppliers
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.BooleanContentLambda
import io.ktor.http.URLUtilsKt

/**
 * classId picks the branch in invoke and also sets the label size. ctaText has to be a String for
 * 0 and 1 and a () -> Unit for anything else, or the cast in invoke throws.
 */
class BubbleOverlayKtCardBubbleButtonContent(val ctaText: Any?, val classId: Int) : (Any?, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        when (classId) {
            // Single-line SemiBold call-to-action label inside a button row
            0, 1 -> {
                // When this changed-flag test matches and the composer is in skipping mode, the
                // whole group is skipped without emitting the label again.
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The font size comes from ImageLoaders.getSp, with 13 for classId 0 and 14 for
                // classId 1. maxLines is 1, so long text stays on one line.
                TextKt.Text__4IGK_g(
                    ctaText as String, null, 0L, ImageLoaders.getSp(if (classId == 0) 13 else 14), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 199680, 3072, 122838)
            }
            // Text-style button whose content depends on the boolean argument
            else -> {
                val booleanValue = scope as Boolean
                // The composer is asked about booleanValue only when the caller left bits 1–2 of
                // changed clear. For example, changed = 0 with a new value gives dirty = 4, and an
                // unchanged value gives dirty = 2.
                val dirty = if ((changed and 6) == 0) changed or (if ((composer as ComposerImpl).changed(booleanValue)) 4 else 2) else changed
                if ((dirty and 0x13) == 18) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The boolean is captured into a composable lambda under a fixed key, so the
                // button content follows the current booleanValue.
                val content = Expect_jvmKt.composableLambda(composer, -919554769, BooleanContentLambda(booleanValue))
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceableGroup(288797557)
                composerImpl.startReplaceableGroup(-492369756)
                // The interaction source is kept in the composer's slot and created only when the
                // slot still holds Composer.Empty. Later recompositions reuse the same instance.
                var interactionSource = composerImpl.rememberedValue()
                if (interactionSource === Composer.Empty) {
                    interactionSource = MutableInteractionSourceImpl()
                    composerImpl.updateRememberedValue(interactionSource)
                }
                composerImpl.end(false)
                val shape = (composerImpl.consume(ShapesKt.LocalShapes) as Shapes).small
                val contentPadding = ButtonDefaults.ContentPadding
                composerImpl.startReplaceableGroup(182742216)
                // The enabled background and the disabled background are both transparent. Enabled
                // content uses the theme primary color, and disabled content uses onSurface at
                // 0.38 alpha.
                val transparent = Color.Transparent
                val localColors = ColorsKt.LocalColors
                val primary = (composerImpl.consume(localColors) as Colors).getPrimary_0d7_KjU()
                val onSurface = (composerImpl.consume(localColors) as Colors).getOnSurface_0d7_KjU()
                Suppliers.getDisabled(composerImpl)
                val disabledContent = Color.`copy_wmQWz5c$default`(onSurface, 0.38f)
                val colors = DefaultButtonColors(transparent, primary, transparent, disabledContent)
                composerImpl.end(false)
                val textButtonPadding = ButtonDefaults.TextButtonContentPadding
                // Enabled is fixed to true, and ctaText becomes onClick. The button uses the small
                // theme shape and text-button padding, not the ContentPadding read above.
                URLUtilsKt.Button(ctaText as () -> Unit, Modifier, true, interactionSource as MutableInteractionSourceImpl, null, shape, null, colors, textButtonPadding, content, composerImpl, 805306368, 0)
                // Closes the replaceable group opened before the colors and interaction source
                // were read.
                composerImpl.end(false)
            }
        }
    }
}
