/*
 * Implements a login provider that can never log in. The session, token, user id and login-state
 * queries, logOut and login each write the same error to the account recovery log, then yield
 * null, false or a failure. The message is built once, from the type's display string and an
 * optional extra text.
 */
package com.beltatia.platform.services.accountrecovery.providers

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.ProviderCredential
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.LoginProviderFailure
import com.beltatia.platform.services.accountrecovery.LoginProviding
import com.beltatia.platform.services.accountrecovery.ProviderSession
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes

internal class UnavailableProvider<T : ProviderCredential> (
    override val type: ProviderType,
    additionalErrorLogMessage: String? = null
) : LoginProviding<T> {

    private val prefix = "[${ProviderTypes.toDisplayString(type)}]"
    /**
     * An empty extra text is treated like null, so the message never ends with a dangling colon.
     */
    private val errorMessage = if (additionalErrorLogMessage.isNullOrEmpty()) {
        "Not available for the current platform"
    } else {
        "Not available for the current platform: $additionalErrorLogMessage"
    }

    override val providerName = ProviderTypes.toCanonicalString(type)
    override val loggedInSession: ProviderSession? get() = logged(null)
    override val token: String? get() = logged(null)
    override val userId: String? get() = logged(null)
    /**
     * The setter is private and is not called in this class, so this stays false.
     */
    override var isEnabled: Boolean = false
        private set
    /**
     * Writes are ignored, so the provider never reports being associated.
     */
    override var isAssociated: Boolean
        get() = false
        set(_) {}
    override val isLoggedIn: Boolean get() = logged(false)
    override val isWaitingLoginResponse: Boolean get() = logged(false)
    override fun logOut(): Boolean = logged(false)
    /**
     * The completion runs at once, and its failure reason leaves out the extra text, which only
     * goes to the log.
     */
    override fun login(completion: (Outcome<T, LoginProviderFailure>) -> Unit) {
        logError()
        completion(Outcome.Failure(error = LoginProviderFailure(reason = "Not available for the current platform")))
    }

    /**
     * Returns null without logging, unlike the other queries.
     */
    override fun cachedCredential(token: String, userId: String?): T? {
        return null
    }

    private fun logError() {
        AccountRecoveryLog.e("$prefix $errorMessage")
    }

    // Logs the unavailability error and passes the given value through.
    private fun <V> logged(value: V): V {
        logError()
        return value
    }
}
