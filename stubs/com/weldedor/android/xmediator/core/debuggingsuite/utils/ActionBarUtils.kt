package com.weldedor.android.xmediator.core.debuggingsuite.utils

import android.app.Activity

/**
 * Stand-in for the mediation SDK's debugging-suite action bar helper (XMediator): titles the
 * screen and shows the back arrow when asked; the SDK's close button is not drawn.
 */
fun configureActionBar(activity: Activity, titleRes: Int, showBackButton: Boolean, showCloseButton: Boolean) {
    activity.setTitle(titleRes)
    activity.actionBar?.setDisplayHomeAsUpEnabled(showBackButton)
}
