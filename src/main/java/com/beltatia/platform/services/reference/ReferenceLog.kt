/*
 * Log channel for the reference service, tagged with PlatformService.REFERENCE's raw name.
 */
package com.beltatia.platform.services.reference

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.logging.ServiceLog

internal object ReferenceLog : ServiceLog(PlatformService.REFERENCE.rawName)
