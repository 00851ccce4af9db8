package io.bidmachine

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's session: it starts when the SDK first asks for it. Its observers hear each session event.
 */
class SessionManager private constructor() {
    val sessionStartTime: Long = System.currentTimeMillis()
    val sessionId: String = UUID.randomUUID().toString()
    private val observers = CopyOnWriteArrayList<Observer>()

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    /** Something that hears the session's events (a new session starting). */
    fun interface Observer {
        fun onSessionEvent(status: Status)
    }

    enum class Status {
        START,
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun get(): SessionManager = instance
    }
}
