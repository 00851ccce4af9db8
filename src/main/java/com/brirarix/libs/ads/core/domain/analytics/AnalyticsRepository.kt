/*
 * Collects analytics sinks in the order they are added; a copy-on-write list lets callers iterate
 * while others are being added.
 */
package com.brirarix.libs.ads.core.domain.analytics

import com.eldatec.libs.ads.core.domain.Analytics
import java.util.concurrent.CopyOnWriteArrayList

class AnalyticsRepository {
    private val analytics = CopyOnWriteArrayList<Analytics>()

    fun add(analytics: Analytics) {
        this.analytics.add(analytics)
    }

    fun analytics(): List<Analytics> = analytics
}
