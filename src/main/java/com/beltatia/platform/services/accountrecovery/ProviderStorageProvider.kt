package com.beltatia.platform.services.accountrecovery

/** Supplies the provider module’s storage files for an account id. */
internal fun interface ProviderStorageProvider {
    /**
     * A fun interface, so a lambda taking the account id can implement it.
     */
    fun providerStorage(accountId: String): ProviderStorage
}
