/*
 * Packs the arguments of one of three composable calls into a single (Composer, Int) function that
 * re-runs that call with whatever composer it receives. The kind field picks the target. The
 * public constructors decide whether modifier and italicDiagonalOffset hold CtaButton's Modifier
 * and SlideDirection or the String values the bubble contents take. invoke casts those two fields
 * back to the types its branch expects.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restart lambda shared by CtaButton (kind 0), CardBubbleContent (kind 1) and PillBubbleContent (other kinds).
class CtaButtonLambda2 private constructor(
    private val kind: Int,
    private val onClick: () -> Unit,
    private val modifier: Any?,
    private val transitionSpec: Long,
    private val screenMeasuredEffect: String?,
    private val fontRendererLarge: Long,
    private val glyphAtlasIndex: Long,
    private val textOverflow: Long,
    private val italicDiagonalOffset: Any?,
    private val transform: String?,
    private val prevValue: Int,
) : (Composer, Int) -> Unit {

    /**
     * This constructor stores modifier and italicDiagonalOffset as Strings and takes kind from the
     * caller. Kind 1 routes to CardBubbleContent, and any other value routes to PillBubbleContent.
     */
    constructor(
        screenMeasuredEffect: String?,
        transform: String?,
        modifier: String?,
        italicDiagonalOffset: String?,
        transitionSpec: Long,
        fontRendererLarge: Long,
        glyphAtlasIndex: Long,
        textOverflow: Long,
        onClick: () -> Unit,
        prevValue: Int,
        kind: Int,
    ) : this(
        kind,
        onClick,
        modifier,
        transitionSpec,
        screenMeasuredEffect,
        fontRendererLarge,
        glyphAtlasIndex,
        textOverflow,
        italicDiagonalOffset,
        transform,
        prevValue,
    )

    /**
     * This constructor always sets kind to 0 and keeps the Modifier and SlideDirection types that
     * the CtaButton branch casts back.
     */
    constructor(
        onClick: () -> Unit,
        modifier: Modifier,
        transitionSpec: Long,
        screenMeasuredEffect: String?,
        fontRendererLarge: Long,
        glyphAtlasIndex: Long,
        textOverflow: Long,
        italicDiagonalOffset: SlideDirection,
        transform: String?,
        prevValue: Int,
    ) : this(
        0,
        onClick,
        modifier,
        transitionSpec,
        screenMeasuredEffect,
        fontRendererLarge,
        glyphAtlasIndex,
        textOverflow,
        italicDiagonalOffset,
        transform,
        prevValue,
    )

    /**
     * The changed argument is ignored. The flags come from prevValue with bit 0 set, passed
     * through updateChangedFlags; for example, a prevValue of 6 becomes 7 before that call.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val flags = updateChangedFlags(prevValue or 1)
        when (kind) {
            // These casts hold because kind 0 is set only by the constructor that takes a Modifier
            // and a SlideDirection.
            0 -> CtaButton(
                onClick,
                modifier as Modifier,
                transitionSpec,
                screenMeasuredEffect,
                fontRendererLarge,
                glyphAtlasIndex,
                textOverflow,
                italicDiagonalOffset as SlideDirection,
                transform,
                composer,
                flags,
            )
            // The bubble branches pass the same fields as CtaButton in a different order. The two
            // loosely typed fields are cast back to String?.
            1 -> CardBubbleContent(
                screenMeasuredEffect,
                transform,
                modifier as String?,
                italicDiagonalOffset as String?,
                transitionSpec,
                fontRendererLarge,
                glyphAtlasIndex,
                textOverflow,
                onClick,
                composer,
                flags,
            )
            else -> PillBubbleContent(
                screenMeasuredEffect,
                transform,
                modifier as String?,
                italicDiagonalOffset as String?,
                transitionSpec,
                fontRendererLarge,
                glyphAtlasIndex,
                textOverflow,
                onClick,
                composer,
                flags,
            )
        }
    }
}
