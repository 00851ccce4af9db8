/*
 * Produces a value on demand, selected by kind: a missing-parameters message for an event type,
 * boring-layout metrics for text, or an onError message. The three-argument constructor always
 * selects kind 1, passing the text direction as code and the paint as extra; the four-argument
 * constructor takes its kind explicitly and maps the other arguments onto the same fields.
 */
package io.bidmachine.rendering.internal.event

import android.text.BoringLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint

import androidx.compose.ui.text.android.getTextDirectionHeuristic

import io.bidmachine.rendering.model.EventType

import p.haeg.w.`a00$a$$ExternalSyntheticOutline0`

internal class EventTextLambda private constructor(
    private val kind: Int,
    private val code: Int,
    private val text: CharSequence,
    private val extra: Any?
) : Function0<Any?> {

    constructor(textDirection: Int, paint: TextPaint, text: CharSequence) : this(1, textDirection, text, paint)

    constructor(extra: Any?, text: String, code: Int, kind: Int) : this(kind, code, text, extra)

    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 requires text to be a String and extra to be an EventType or null; the same
            // String requirement on text holds for the onError branch.
            0 -> "Could not find required params (" + (text as String) + ") for execute task (" +
                (extra as EventType?) + ", " + `a00$a$$ExternalSyntheticOutline0`.`stringValueOf$3`(code) + ")"
            1 -> {
                // Boring layout metrics are only measured for left-to-right text
                val textDirectionHeuristic: TextDirectionHeuristic = getTextDirectionHeuristic(code)
                if (!textDirectionHeuristic.isRtl(text, 0, text.length))
                    // isBoring returns null when the text cannot be laid out as a single boring
                    // line, so this branch can yield null for left-to-right text as well.
                    BoringLayout.isBoring(text, extra as TextPaint, null)
                else null
            }
            else -> "onError: " + (text as String) + " / " + (extra as String?) + " / " + code
        }
    }
}
