/*
 * Returns the activity that the platform's activity tracker holds at call time, or null if there
 * is none.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import com.beltatia.platform.services.platform.WildlifePlatformImpl

internal class CurrentActivityProvider(private val built: WildlifePlatformImpl) : () -> Activity? {
    override fun invoke(): Activity? = built.activityTracker.current
}
