/*
 * Stand-in for androidx.core:core-ktx's SharedPreferences.edit (an AAR, not a plain jar).
 * Runs action on an editor, then applies (or commits when asked).
 */
package androidx.core.content

import android.content.SharedPreferences

public inline fun SharedPreferences.edit(
    commit: Boolean = false,
    action: SharedPreferences.Editor.() -> Unit,
) {
    val editor = edit()
    action(editor)
    if (commit) editor.commit() else editor.apply()
}
