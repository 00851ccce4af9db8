/*
 * Fetches remote configuration on a background thread and delivers the outcome on the main thread.
 * Each retrieve call wraps the caller's listener so that both callbacks are re-posted through a
 * main-looper Handler. It then starts a RemoteConfigDownloader with that wrapper.
 */
package com.beltatia.platform.services.remoteconfig

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * An implementation for the Online Source
 */
internal class RemoteConfigOnlineSource(private val context: Context, private val additionalUrlParams: Map<String, String>?, private val debug: Boolean) : RemoteConfigSource {

    private val mainHandler: Handler
    private var internalListener: RemoteConfigSource.Listener? = null

    internal val internalListenerReference: RemoteConfigSource.Listener?
        get() = internalListener

    init {
        this.mainHandler = Handler(Looper.getMainLooper())
    }

    override fun retrieve(listener: RemoteConfigSource.Listener?) {
        // This is replaced on every call, so internalListenerReference exposes only the latest
        // wrapper. With a null caller listener the download still runs, but its result is dropped.
        internalListener = object : RemoteConfigSource.Listener {
            override fun  onSuccess(response: String) {
                mainHandler.post {
                    listener?.onSuccess(response)
                }
            }

            override fun  onError(e: Exception) {
                mainHandler.post { listener?.onError(e) }
            }
        }
        // Without update callbacks (A/B tests disabled) there are no additional parameters.
        RemoteConfigDownloader(context, additionalUrlParams ?: emptyMap(), internalListener!!, debug).start()
    }

}
