package com.beltatia.platform.services.trackingtransparency

import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * Tracking-transparency logger — shared by the plumbing and the [TrackingTransparency] impl.
 */
object TrackingTransparencyLog : ServiceLog("TrackingTransparency")
