/*
 * Contract the recovery flow uses to report account-ID changes and the success or failure of
 * provider association and account recovery. bindAnalytics has an empty default body, so
 * implementers may ignore analytics, and canDetermineIfOldAccountIdIsEphemeral defaults to true.
 * The failure callbacks take different error types: AccountAssociationError for association and
 * PlatformAccountFailure for recovery.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.accountrecovery.AccountAssociationError
import com.beltatia.platform.api.analytics.Analytics

interface AccountRecoveryObserving {
    fun bindAnalytics(analytics: Analytics?) {}

    fun notifyAccountChange(
        oldAccountId: String,
        newAccountId: String,
        provider: ProviderType,
        isNewAccountCreation: Boolean,
        sessionLengthInSeconds: Double,
        isEphemeralAccountIdDiscard: Boolean,
        canDetermineIfOldAccountIdIsEphemeral: Boolean = true
    )

    fun recordAssociationFailure(
        provider: ProviderType,
        error: AccountAssociationError,
        accountId: String
    )

    fun recordAssociationSuccess(provider: ProviderType, accountId: String)
    fun recordRecoveryFailure(
        provider: ProviderType,
        error: PlatformAccountFailure,
        accountId: String
    )

    fun recordRecoverySuccess(
        provider: ProviderType,
        oldAccountId: String,
        newAccountId: String
    )
}
