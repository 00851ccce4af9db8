package io.bidmachine

/**
 * The SDK's session: it starts when the SDK first asks for it.
 */
class SessionManager private constructor() {
    val sessionStartTime: Long = System.currentTimeMillis()

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun get(): SessionManager = instance
    }
}
