/*
 * Holds UI text either as a literal string or as a string resource id, turning it into a String
 * only when resolve is given a Context.
 */
package p.haeg.adnetworks

import android.content.Context
import androidx.annotation.StringRes

sealed class UiText {
    data class DynamicString(val value: String) : UiText()
    data class StringResource(@StringRes val stringRes: Int) : UiText()

    fun resolve(context: Context): String = when (this) {
        is DynamicString -> value
        is StringResource -> context.getString(stringRes)
    }

    /**
     * A resource always counts as non-empty without being looked up, even if its string is empty.
     */
    val isNotEmpty: Boolean
        get() = when (this) {
            is DynamicString -> value.isNotEmpty()
            is StringResource -> true
        }
}
