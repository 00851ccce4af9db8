/*
 * One recompose callback serves two close buttons. The private primary constructor stores a
 * variant id. The two public constructors differ only in the order of their parameter types, so
 * the argument order alone picks id 1 (invisible) or id 0 (text). Invoke switches on that id and
 * passes the same argument list to either CloseTextButton_01SPLeo or InvisibleCloseButton_E_q5ao8.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import io.bidmachine.internal.U

/**
 * Recompose callback shared by the text close button ([classId] 0) and the invisible close button (other ids).
 */
@Suppress("LongParameterList")
internal class CloseButtonLambda6 private constructor(
    val classId: Int,
    val textColor: Long,
    val backgroundColor: Long,
    val borderColor: Long,
    val size: Float,
    val iconRes: Int,
    val label: String?,
    val onClick: (() -> Unit)?,
    val onActionClick: (() -> Unit)?,
    val changed: Int,
) : (Composer, Int) -> Unit {

    /** Creates the callback of the invisible close button. */
    constructor(
        textColor: Long,
        iconRes: Int,
        label: String?,
        backgroundColor: Long,
        borderColor: Long,
        size: Float,
        onClick: (() -> Unit)?,
        onActionClick: (() -> Unit)?,
        changed: Int,
    ) : this(1, textColor, backgroundColor, borderColor, size, iconRes, label, onClick, onActionClick, changed)

    /** Creates the callback of the text close button. */
    constructor(
        textColor: Long,
        backgroundColor: Long,
        borderColor: Long,
        size: Float,
        iconRes: Int,
        label: String?,
        onClick: (() -> Unit)?,
        onActionClick: (() -> Unit)?,
        changed: Int,
    ) : this(0, textColor, backgroundColor, borderColor, size, iconRes, label, onClick, onActionClick, changed)

    override fun invoke(composer: Composer, recomposeFlags: Int) {
        // Only 0 selects the text button; 1 and any other id fall through to the invisible button,
        // though the public constructors produce only 0 or 1.
        when (classId) {
            0 -> {
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                // The argument order differs from the field order. Size and iconRes lead, the
                // updated mask comes third, and the composer sits between the colors and the
                // label.
                U.CloseTextButton_01SPLeo(
                    size,
                    iconRes,
                    updatedFlags,
                    textColor,
                    backgroundColor,
                    borderColor,
                    composer,
                    label,
                    onClick,
                    onActionClick,
                )
            }
            else -> {
                // This is the same mask step as the text branch; for example, 0 becomes 1 before
                // updating.
                val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                U.InvisibleCloseButton_E_q5ao8(
                    size,
                    iconRes,
                    updatedFlags,
                    textColor,
                    backgroundColor,
                    borderColor,
                    composer,
                    label,
                    onClick,
                    onActionClick,
                )
            }
        }
    }
}
