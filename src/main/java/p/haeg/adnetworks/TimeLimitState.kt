/*
 * Holds a setting's state as one of three fixed states or free text, and turns it into a UiText.
 * fromBoolean maps true to Enabled and false to Disabled.
 */
package p.haeg.adnetworks

/** A setting's state as the dashboard words it. */
internal sealed class TimeLimitState {
    object Enabled : TimeLimitState()
    object Disabled : TimeLimitState()
    object Unlimited : TimeLimitState()
    data class Limited(val text: String) : TimeLimitState()

    fun toUiText(): UiText = UiText.DynamicString(
        when (this) {
            Enabled -> "Enabled"
            Disabled -> "Disabled"
            Unlimited -> "Unlimited"
            is Limited -> text
        }
    )

    companion object {
        fun fromBoolean(value: Boolean): TimeLimitState = if (value) Enabled else Disabled
    }
}
