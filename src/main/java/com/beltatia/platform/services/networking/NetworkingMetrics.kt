/*
 * Metrics hook for a request duration histogram and its tagged observations.
 */
package com.beltatia.platform.services.networking

interface NetworkingMetrics {
    fun createRequestDurationHistogram()

    fun observeRequestDuration(value: Double, tags: Map<String, String>)
}
