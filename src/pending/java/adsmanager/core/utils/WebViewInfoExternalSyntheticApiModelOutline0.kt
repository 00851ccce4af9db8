/*
 * Groups static helpers that each wrap a single platform call. One creates a bitmap with an
 * explicit alpha flag and color space and no display metrics, one sets a Configuration's color
 * mode, and one sets an AndroidComposeView's autofill importance to a fixed value.
 */
package adsmanager.core.utils

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ColorSpace

import androidx.compose.ui.platform.AndroidComposeView

abstract class WebViewInfoExternalSyntheticApiModelOutline0 {
    companion object {
        @JvmStatic
        fun createBitmap(width: Int, height: Int, config: Bitmap.Config, hasAlpha: Boolean, space: ColorSpace): Bitmap = Bitmap.createBitmap(null, width, height, config, hasAlpha, space)

        @JvmStatic
        fun setColorMode(configuration: Configuration, colorMode: Int) {
            configuration.colorMode = colorMode
        }

        @JvmStatic
        fun setImportantForAutofill(view: AndroidComposeView): Unit = view.setImportantForAutofill(1)
    }
}
