/*
 * Hands out one ProviderStorage per account, each backed by a ProviderFile in a single shared
 * FileStorage. makeStore builds a JSON store scoped to the account-recovery service and a tenant,
 * and each account gets its own entry name derived from its id, so repeated calls with one id
 * reach the same entry.
 */
package com.beltatia.platform.services.accountrecovery

import android.content.Context
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.JsonFileStorage

internal class AccountRecoveryProviderStorage(
    private val store: FileStorage
) : ProviderStorageProvider {

    companion object {
        fun makeStore(context: Context, tenantId: String): FileStorage {
            return JsonFileStorage(context, PlatformService.ACCOUNT_RECOVERY, tenantId)
        }

        const val DUMMY_PROVIDER_FILE_NAME = "platform_dummy_provider"

        /**
         * E.g. account id "abc" gives "abc_platform_dummy_provider".
         */
        fun dummyProviderValueName(accountId: String) = "${accountId}_$DUMMY_PROVIDER_FILE_NAME"
    }

    override fun providerStorage(accountId: String): ProviderStorage {

        val file = ProviderFile(store, dummyProviderValueName(accountId))
        return ProviderStorage(accountId, file)
    }

}
