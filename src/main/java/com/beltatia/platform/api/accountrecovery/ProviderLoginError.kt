/*
 * Login failures come in three subclasses that share one status code of 400 and compare by
 * concrete class plus message.
 */
package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.PlatformError

sealed class ProviderLoginError(override val message: String) : PlatformError {
    class FailedToLogin(message: String) : ProviderLoginError(message)
    class NotAvailable(message: String) : ProviderLoginError(message)
    class ProviderNotFound(message: String) : ProviderLoginError(message)

    val statusCode: Int
        get() = STATUS_CODE

    /**
     * Checking javaClass keeps a FailedToLogin and a NotAvailable with the same message unequal,
     * and hashCode mixes in the class to match.
     */
    override fun equals(other: Any?) =
        (other is ProviderLoginError) && other.javaClass == this.javaClass && other.message == this.message

    override fun toString() = "${this.javaClass.simpleName}(statusCode=${this.statusCode}, message=$message)"

    override fun hashCode() = 31 * this.javaClass.hashCode() + message.hashCode()

    companion object {
        const val STATUS_CODE = 400
    }
}
