/*
 * Matches a listener by reference identity, so only that exact instance matches, not an equal one.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.analytics.AnalyticsEventListener

private class AnalyticsListenerRegistryUnregister1(
    private val listener: AnalyticsEventListener,
) : (AnalyticsEventListener) -> Boolean {
    override fun invoke(it: AnalyticsEventListener): Boolean = it === listener
}
