package com.beltatia.platform.services.playerconsent

import com.beltatia.platform.utilities.logging.ServiceLog

/** Logging for the module. See [ServiceLog] for how it works. */
internal object PlayerConsentLog : ServiceLog("PlayerConsent")
