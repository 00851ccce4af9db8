package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * Forwards notifications-service diagnostics to the platform logger tagged
 * [PlatformService.NOTIFICATIONS], through the shared [ServiceLog] bridge.
 */
internal object NotificationsLog : ServiceLog(PlatformService.NOTIFICATIONS.rawName)
