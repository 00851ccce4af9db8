package com.beltatia.platform.services.accountrecovery.providers

import com.beltatia.platform.services.accountrecovery.LoginProviderFailure
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.accountrecovery.BasicProviderCredential
import com.beltatia.platform.api.accountrecovery.basicCredential
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.services.accountrecovery.LoginProviding
import com.beltatia.platform.services.accountrecovery.ProviderSession
import com.beltatia.platform.services.accountrecovery.ProviderType

/**
 * The guest identity provider backed by the local device identifier rather than a third-party
 * sign-in.
 *
 * Unlike the delegated providers, this provider has no external sign-in to perform: it presents its
 * own device id together with the shared `dummy` token.
 *
 * @property identification the shared identification, used to read this device's id.
 */
internal class DeviceIdProvider(private val identification: Identification) : LoginProviding<BasicProviderCredential> {
    override val type = ProviderType.DEVICE_ID
    override val providerName = "deviceid"

    override val isEnabled = true

    /**
     * Volatile so that association changes are visible across threads.
     */
    @Volatile
    override var isAssociated: Boolean = false
    override val isWaitingLoginResponse = false // N/A because device id is locally available.

    /**
     * Volatile so that a credential set by login is visible to readers on other threads.
     */
    @Volatile
    private var playerInfo: BasicProviderCredential? = null
    override val loggedInSession: ProviderSession?
        get() = playerInfo?.let { ProviderSession(it.userId, it.token) }

    override val token: String?
        get() = playerInfo?.token

    override val userId: String?
        get() = playerInfo?.userId

    override val isLoggedIn: Boolean
        get() = playerInfo != null

    override fun cachedCredential(token: String, userId: String?): BasicProviderCredential =
        basicCredential(userId, token)

    /**
     * This cannot fail; it only drops the cached credential, and the next login rebuilds the same
     * one.
     */
    override fun logOut(): Boolean {
        playerInfo = null
        return true
    }

    /**
     * Produces and caches a device-id credential that carries the shared dummy token.
     */
    override fun login(completion: (Outcome<BasicProviderCredential, LoginProviderFailure>) -> Unit) {
        // Every device sends the same TOKEN, so only userId tells devices apart. Each call builds
        // the credential again from the current deviceId, even when one is already cached.
        val credential = BasicProviderCredential(identification.deviceId, TOKEN)
        playerInfo = credential
        completion(Outcome.Success(credential))
    }

    companion object {
        const val TOKEN = "dummy"
    }
}
