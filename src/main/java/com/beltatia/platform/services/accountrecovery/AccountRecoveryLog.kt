package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.utilities.logging.ServiceLog

/** Shared diagnostic logger for the account-recovery service. */
public object AccountRecoveryLog : ServiceLog("AccountRecovery")
