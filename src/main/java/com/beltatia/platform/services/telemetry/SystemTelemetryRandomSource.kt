/*
 * Supplies sampling values from ThreadLocalRandom, uniformly distributed over [0, 1).
 */
package com.beltatia.platform.services.telemetry

import java.util.concurrent.ThreadLocalRandom

class SystemTelemetryRandomSource : TelemetryRandomSource {
    override fun nextSample(): Double = ThreadLocalRandom.current().nextDouble()
}
