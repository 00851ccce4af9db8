package com.beltatia.platform.services.identification

import com.beltatia.platform.utilities.logging.ServiceLog

/** Diagnostic logger for the identification service. */
internal object IdentificationLog : ServiceLog("Identification")
