/*
 * Signs in through a dummy e-mail prompt and keeps one session in memory that mirrors a provider
 * file. The companion's make reads that file and builds the provider with any stored session
 * already bound. login either returns the bound session at once or shows the prompt, writes the
 * confirmed session, and binds it only after the write succeeds. logOut deletes the file before
 * unbinding, and the volatile boundAccount and waitingLogin fields are shared between the prompt
 * callbacks and the property getters.
 */
package com.beltatia.platform.services.accountrecovery.providers

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.BasicProviderCredential
import com.beltatia.platform.api.accountrecovery.basicCredential
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.LoginProviderFailure
import com.beltatia.platform.services.accountrecovery.LoginProviding
import com.beltatia.platform.services.accountrecovery.ProviderFile
import com.beltatia.platform.services.accountrecovery.ProviderSession
import com.beltatia.platform.services.accountrecovery.ProviderStorage
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes
import com.beltatia.platform.utilities.filestorage.FileStorageFailure

/**
 * Provider that signs in through a dummy e-mail prompt and persists the issued session.
 *
 * @property persistence file that stores the issued session after login.
 */
internal class DummyProvider private constructor(
    @Volatile private var persistence: ProviderFile,
    private val prompt: DummyProviderLoginPrompting,
    binding: ProviderSession?
) : LoginProviding<BasicProviderCredential> {
    /**
     * Converts a bound session into the credential type that login hands back, keeping its user id
     * and token.
     */
    private fun ProviderSession.credential(): BasicProviderCredential =
        basicCredential(this.userId, this.token)

    /**
     * Starts as the session read by make, if any; null means logged out, and isLoggedIn,
     * loggedInSession, token and userId all read from it.
     */
    @Volatile
    private var boundAccount: ProviderSession? = binding

    /**
     * True only while a prompt is open, from presentation until onConfirm or onCancel runs.
     */
    @Volatile
    private var waitingLogin: Boolean = false

    override val type: ProviderType = ProviderType.DUMMY
    /**
     * With the mapping in ProviderTypes this is "dummyemail", which is not the same as the label
     * shown in the prompt.
     */
    override val providerName: String = ProviderTypes.toCanonicalString(type)

    override val isEnabled = true

    @Volatile
    override var isAssociated: Boolean = false

    override fun cachedCredential(token: String, userId: String?): BasicProviderCredential =
        basicCredential(userId, token)

    override val loggedInSession: ProviderSession?
        get() = boundAccount

    /**
     * When unbound this returns an empty string rather than null, so callers should check
     * isLoggedIn to tell the two cases apart.
     */
    override val token: String?
        get() {
            val account = boundAccount
            if (account == null) {
                AccountRecoveryLog.i("[AccountManager] account not bound. Returning empty token.")
                return ""
            }
            return account.token
        }

    override val userId: String?
        get() {
            val account = boundAccount
            if (account == null) {
                AccountRecoveryLog.i("[AccountManager] account not bound. Returning empty string.")
                return ""
            }
            return account.userId
        }

    override val isLoggedIn: Boolean
        get() = boundAccount != null

    override fun logOut(): Boolean {
        // The file is deleted first so memory is cleared only when storage no longer holds the
        // session.
        when (val result = persistence.delete()) {
            is Outcome.Failure -> {
                // The session stays bound when the delete fails.
                AccountRecoveryLog.e(
                    "Failed to delete the Dummy provider account. ${result.error.message}",
                    result.error.cause
                )
                return false
            }

            is Outcome.Success -> Unit
        }
        boundAccount = null
        return true
    }

    override fun login(completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        // An already bound session completes synchronously without a prompt and leaves
        // waitingLogin untouched.
        boundAccount?.also { completion(Outcome.Success(it.credential())) }
            ?: run {
                // Set before present so isWaitingLoginResponse already reads true if the prompt
                // calls back later.
                waitingLogin = true
                // The session is bound in memory only after it is written. After a failed write,
                // isLoggedIn stays false, waitingLogin is cleared and completion gets a failure.
                prompt.present(
                    providerName = PROMPT_PROVIDER_NAME,
                    onConfirm = { token, email ->
                        // Persist the issued session. When saving fails, the login gets a failure
                        // from this provider.
                        val session = ProviderSession(userId = email, token = token)
                        when (val saved = persistence.write(session)) {
                            is Outcome.Failure -> {
                                AccountRecoveryLog.e(
                                    "Failed to save the Dummy provider account. " +
                                        "${saved.error.message}",
                                    saved.error.cause
                                )
                                // Cleared before completion so a retry started from the callback
                                // sees no pending login.
                                waitingLogin = false
                                completion(Outcome.Failure(LoginProviderFailure("Failed to save the session")))
                            }

                            // Bind only after the session was actually persisted.
                            is Outcome.Success -> {
                                // Binding and clearing the flag before completion means the
                                // callback already observes isLoggedIn as true.
                                boundAccount = session
                                waitingLogin = false
                                completion(Outcome.Success(session.credential()))
                            }
                        }
                    },
                    onCancel = {
                        waitingLogin = false
                        completion(Outcome.Failure(LoginProviderFailure("Canceled")))
                    }
                )
            }
    }

    override val isWaitingLoginResponse: Boolean
        get() = waitingLogin

    /**
     * Only the target file changes; boundAccount is not reread, so the current session stays bound
     * until the next logOut or login writes to the new file.
     */
    override fun useStorage(storage: ProviderStorage) {
        persistence = storage.dummyProviderPersistence
    }

    /**
     * The constructor is private, so every instance comes from make, and a failed read produces no
     * provider but the storage failure.
     */
    internal companion object {
        /**
         * Label passed to the prompt for display, separate from providerName.
         */
        const val PROMPT_PROVIDER_NAME = "Dummy Email"

        /** Reads the persisted session and binds it when one is found. */
        @Suppress("RETURN_COUNT")
        fun make(persistence: ProviderFile, prompt: DummyProviderLoginPrompting): Outcome<DummyProvider, FileStorageFailure> =
            when (val read = persistence.read()) {
                is Outcome.Success -> Outcome.Success(
                    DummyProvider(persistence, prompt, binding = read.value)
                )
                is Outcome.Failure -> Outcome.Failure(read.error)
            }
    }
}
