package com.beltatia.platform.services.accountrecovery

/** The provider module’s storage files for one account: the Dummy provider’s. */
class ProviderStorage(
    /** The account these files belong to. */
    val accountId: String,

    /** The Dummy provider’s login-session file. */
    val dummyProviderPersistence: ProviderFile
)
