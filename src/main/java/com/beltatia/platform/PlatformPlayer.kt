package com.beltatia.platform

import android.os.Build

/**
 * Player-related device metadata.
 */
object PlatformPlayer {

    /**
     * The device model name.
     */
    @JvmStatic
    val deviceName: String
        get() = Build.MODEL
}
