package com.beltatia.platform.services.accountrecovery

/** Why the account-recovery service could not be created. */
public data class AccountRecoveryInitFailure(val message: String, val cause: Throwable? = null)
