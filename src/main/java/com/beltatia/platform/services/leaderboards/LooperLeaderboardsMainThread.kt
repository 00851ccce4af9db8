package com.beltatia.platform.services.leaderboards

import android.os.Handler
import android.os.Looper

/** Production dispatch onto the Android main looper; the handler is created lazily on first use. */
class LooperLeaderboardsMainThread : LeaderboardsMainThread {
    /**
     * Lazy, so the main looper is not touched until the first dispatch.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Posting defers the work even when called on the main thread.
     */
    override fun run(work: () -> Unit) { handler.post { work() } }
}
