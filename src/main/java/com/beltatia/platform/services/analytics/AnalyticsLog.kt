/*
 * A service log tagged with the analytics service's raw name.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.logging.ServiceLog

internal object AnalyticsLog : ServiceLog(PlatformService.ANALYTICS.rawName)
