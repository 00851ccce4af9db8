/*
 * Hides the view thread behind an interface; Android checks and posts to the main looper through
 * one Handler.
 */
package adsmanager.core.adqualitykit.monitors

import android.os.Handler
import android.os.Looper

/** The thread the ad quality kit touches views on. */
interface MainThread {
    val isCurrent: Boolean

    fun post(block: () -> Unit)

    fun postDelayed(delayMs: Long, block: () -> Unit)

    /** Android's main looper. */
    object Android : MainThread {
        // Made on first post, bound to the main looper whichever thread creates it.
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        override val isCurrent: Boolean
            get() = Looper.myLooper() == Looper.getMainLooper()

        override fun post(block: () -> Unit) {
            handler.post(block)
        }

        override fun postDelayed(delayMs: Long, block: () -> Unit) {
            handler.postDelayed(block, delayMs)
        }
    }
}
