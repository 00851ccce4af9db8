/*
 * Error carrying only a message; equality, hashCode and toString all derive from that message, so
 * equal messages give equal errors.
 */
package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.PlatformError

class ProviderAssociationLoadError(override val message: String) : PlatformError {
    override fun equals(other: Any?) =
        (other is ProviderAssociationLoadError) && other.message == this.message

    override fun hashCode() = message.hashCode()

    override fun toString() = "ProviderAssociationLoadError(message=$message)"
}
