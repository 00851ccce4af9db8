package io.adn.sdk.internal.ui.utils

import android.app.Activity
import android.view.WindowManager

/** Keeps the screen on while this activity's window shows, or lets it turn off again. */
internal fun Activity.setKeepScreenOn(keepScreenOn: Boolean) {
    if (keepScreenOn) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
