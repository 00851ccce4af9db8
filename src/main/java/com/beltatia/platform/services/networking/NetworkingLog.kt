/*
 * Singleton ServiceLog, named "Networking", for this package's logging.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.utilities.logging.ServiceLog

object NetworkingLog : ServiceLog("Networking")
