package com.beltatia.platform.utilities.permissions

import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * The log scope of the permissions library.
 */
object PermissionsLog : ServiceLog("Permissions")
