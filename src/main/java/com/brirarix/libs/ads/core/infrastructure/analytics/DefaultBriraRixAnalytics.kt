/*
 * Combines the Analytics and LifecycleListener contracts so one object can serve as both.
 */
package com.brirarix.libs.ads.core.infrastructure.analytics

import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleListener

interface DefaultBriraRixAnalytics : Analytics, LifecycleListener
