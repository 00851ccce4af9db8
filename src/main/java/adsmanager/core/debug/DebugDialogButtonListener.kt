/*
 * Hands every dialog button click, with its DialogInterface and button index, to
 * DebugActivity.onDialogButtonClick.
 */
package adsmanager.core.debug

import android.content.DialogInterface

class DebugDialogButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        DebugActivity.onDialogButtonClick(dialogInterface, i)
    }
}
