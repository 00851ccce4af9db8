package com.beltatia.platform.services.configuration

import com.beltatia.platform.utilities.logging.ServiceLog

/** Configuration's namespace on the log facade. */
internal object ConfigurationLog : ServiceLog("Configuration")
