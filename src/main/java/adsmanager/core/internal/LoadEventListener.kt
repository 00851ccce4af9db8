/*
 * Declares a single-method observer for load events, which a lambda can implement, plus a shared
 * listener that ignores every event.
 */
package adsmanager.core.internal

/**
 * Observer for [LoadEvent]s.
 */
fun interface LoadEventListener {
    fun onLoadEvent(event: LoadEvent)

    companion object {
        /** No-op listener. */
        val NONE: LoadEventListener = object : LoadEventListener {
            override fun onLoadEvent(event: LoadEvent) {}
        }
    }
}
