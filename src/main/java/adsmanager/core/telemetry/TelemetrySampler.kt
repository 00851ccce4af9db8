/*
 * Decides sampling by comparing one random draw, fixed per instance, against a rate.
 */
package adsmanager.core.telemetry

internal class TelemetrySampler(
    private val subject: Double = Math.random(),
) {
    fun isSampledIn(rate: Double): Boolean = subject < rate
}
