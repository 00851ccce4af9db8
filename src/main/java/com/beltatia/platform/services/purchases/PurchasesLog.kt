package com.beltatia.platform.services.purchases

import com.beltatia.platform.utilities.logging.ServiceLog

/** Scoped logging for the Purchases service. */
internal object PurchasesLog : ServiceLog("Purchases")
