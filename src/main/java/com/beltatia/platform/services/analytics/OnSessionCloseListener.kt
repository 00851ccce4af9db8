package com.beltatia.platform.services.analytics

import com.eldatec.libs.core.Logger

/** Told the length of each analytics session when it closes. */
interface OnSessionCloseListener {
    fun OnUploadCloseEventWithSessionLength(sessionLength: Double)

    companion object {
        /** Only logs the session length. */
        @JvmStatic
        fun createDefaultSessionCloseListener(): OnSessionCloseListener = object : OnSessionCloseListener {
            override fun OnUploadCloseEventWithSessionLength(sessionLength: Double) {
                Logger.log(this, "Analytics session closed after %s", sessionLength)
            }
        }
    }
}
