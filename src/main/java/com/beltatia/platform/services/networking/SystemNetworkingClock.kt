/*
 * Reports current wall-clock time as milliseconds since the Unix epoch, converted to Double.
 */
package com.beltatia.platform.services.networking

public class SystemNetworkingClock : NetworkingClock {
    override fun nowMilliseconds(): Double = System.currentTimeMillis().toDouble()
}
