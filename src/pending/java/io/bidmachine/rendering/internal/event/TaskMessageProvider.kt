/*
 * Computes a value chosen by kind: 0 builds a missing-params message, 1 returns BoringLayout
 * metrics for text that is not right-to-left, and any other kind builds an "onError" message. The
 * getCachedIsRtl field holds a different type per kind (EventType, TextPaint or String) and is
 * cast where used.
 */
package io.bidmachine.rendering.internal.event

import android.text.BoringLayout
import android.text.TextPaint
import androidx.compose.ui.text.android.getTextDirectionHeuristic
import io.bidmachine.rendering.model.EventType

internal class TaskMessageProvider private constructor(
    private val kind: Int,
    private val direction: Any,
    private val getCachedIsRtl: Any?,
    private val charSequence: CharSequence,
) : () -> Any? {

    /**
     * Always kind 1, with the paint stored in getCachedIsRtl.
     */
    constructor(
        direction: Int,
        paint: TextPaint,
        charSequence: CharSequence,
    ) : this(1, direction, paint, charSequence)

    constructor(
        getCachedIsRtl: Any?,
        text: String,
        direction: Any,
        kind: Int,
    ) : this(kind, direction, getCachedIsRtl, text)

    override fun invoke(): Any? = when (kind) {
        // For text "url", event type X and direction 2 this yields "Could not find required params
        // (url) for execute task (X, 2)".
        0 -> "Could not find required params (" + (charSequence as String) + ") for execute task (" +
            (getCachedIsRtl as EventType) + ", " + direction + ")"

        1 -> {
            // boring layout metrics only for text that is not right-to-left
            val textDirectionHeuristic = getTextDirectionHeuristic(direction as Int)
            val text = charSequence
            if (!textDirectionHeuristic.isRtl(text, 0, text.length)) {
                // isBoring itself returns null when the text does not fit a boring layout, so a
                // null result does not by itself mean right-to-left text.
                BoringLayout.isBoring(text, getCachedIsRtl as TextPaint, null)
            } else {
                null
            }
        }

        else -> "onError: " + (charSequence as String) + " / " + (getCachedIsRtl as String) + " / " + direction
    }
}
