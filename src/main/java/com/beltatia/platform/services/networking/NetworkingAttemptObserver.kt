package com.beltatia.platform.services.networking

/**
 * Hears about every attempt of one request: right before it is sent, and once it finished.
 */
interface NetworkingAttemptObserver {
    fun willSend(attempt: Int)

    fun didFinish(attempt: NetworkingAttempt)
}
