package com.beltatia.platform.services.remoteconfig

/** Where the remote config payload comes from; the result reaches the listener. */
interface RemoteConfigSource {
    fun retrieve(listener: Listener?)

    interface Listener {
        fun onSuccess(response: String)

        fun onError(e: Exception)
    }
}
