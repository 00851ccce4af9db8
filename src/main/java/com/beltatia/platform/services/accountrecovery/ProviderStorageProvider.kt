package com.beltatia.platform.services.accountrecovery

/** Supplies the provider module’s storage files for an account id. */
fun interface ProviderStorageProvider {
    /**
     * A fun interface, so a lambda taking the account id can implement it.
     */
    fun providerStorage(accountId: String): ProviderStorage
}
