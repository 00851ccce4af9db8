package com.beltatia.platform.services.networking

/**
 * Reads the time used to measure a request attempt, in milliseconds.
 */
interface NetworkingClock {
    fun nowMilliseconds(): Double
}
