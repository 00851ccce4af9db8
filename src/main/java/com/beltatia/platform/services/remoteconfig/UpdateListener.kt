package com.beltatia.platform.services.remoteconfig

/** Hears how each remote config update goes; RemoteConfig calls it on the main thread. */
interface UpdateListener {
    fun onUpdateStarted()

    fun onUpdateFinished()

    fun onUpdateFailed()

    /** The update interval has not passed yet, or passive mode is on. */
    fun onUpdateUnnecessary()
}
