/*
 * Computes banner placement for an Android activity. getBannerPosition resolves auto positions to
 * fixed ones, two of them based on the default display's rotation. adaptiveSpan picks the screen
 * length a banner should span from its position and span family, using isSide to tell left and
 * right edges apart from the other positions. isCorner and isSide classify positions by plain enum
 * comparison.
 */
package adsmanager.core.utils

import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerPosition
import adsmanager.core.api.BannerSpanFamily

import android.app.Activity
import android.view.Surface

import kotlin.math.min

class BannerPositioner {
    companion object {
        /**
         * With no family the span is the shorter screen side, and a family only changes this when
         * the position matches it. For example, on a 1080x2400 screen, LEFT_RIGHT with RIGHT gives
         * 2400, but LEFT_RIGHT with TOP gives 1080.
         */
        fun adaptiveSpan(
            screenWidth: Int,
            screenHeight: Int,
            position: BannerPosition,
            family: BannerSpanFamily?,
        ): Int {
            val minDimension = min(screenWidth, screenHeight)
            return when (family) {
                null -> minDimension
                BannerSpanFamily.LEFT_RIGHT ->
                    if (isSide(position)) screenHeight else minDimension
                BannerSpanFamily.TOP_BOTTOM ->
                    if (!isSide(position)) screenWidth else minDimension
            }
        }

        /**
         * Maps a display-relative [autoPosition] (e.g. TOP_BOTTOM) to a concrete absolute [BannerPosition]
         * that accounts for current screen rotation.
         */
        fun getBannerPosition(
            context: Activity,
            autoPosition: BannerAutoPosition,
        ): BannerPosition =
            when (autoPosition) {
                BannerAutoPosition.TOP -> BannerPosition.TOP
                BannerAutoPosition.BOTTOM -> BannerPosition.BOTTOM
                BannerAutoPosition.LEFT -> BannerPosition.LEFT
                BannerAutoPosition.RIGHT -> BannerPosition.RIGHT
                BannerAutoPosition.TOP_RIGHT -> BannerPosition.TOP_RIGHT
                BannerAutoPosition.TOP_LEFT -> BannerPosition.TOP_LEFT
                // Only a 180-degree rotation gives TOP; every other rotation, including 0, 90 and
                // 270, gives BOTTOM.
                BannerAutoPosition.TOP_BOTTOM ->
                    if (context.windowManager.defaultDisplay.rotation ==
                        Surface.ROTATION_180
                    ) {
                        BannerPosition.TOP
                    } else {
                        BannerPosition.BOTTOM
                    }
                // Only a 270-degree rotation gives LEFT; every other rotation gives RIGHT.
                BannerAutoPosition.LEFT_RIGHT ->
                    if (context.windowManager.defaultDisplay.rotation ==
                        Surface.ROTATION_270
                    ) {
                        BannerPosition.LEFT
                    } else {
                        BannerPosition.RIGHT
                    }
            }

        fun isCorner(position: BannerPosition): Boolean =
            position == BannerPosition.TOP_RIGHT ||
                position == BannerPosition.TOP_LEFT

        fun isSide(position: BannerPosition): Boolean =
            position == BannerPosition.LEFT ||
                position == BannerPosition.RIGHT
    }
}
