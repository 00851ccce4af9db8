package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.PlatformBindingApi

/**
 * The credential a native SDK hands the Platform to save under a provider.
 */
@PlatformBindingApi
public data class ProviderBindingCredential(
    val userId: String?,
    val token: String?,
    val kind: Kind = Kind.Basic,
) {
    public sealed interface Kind {
        public object Basic : Kind {
            /**
             * Overridden so the object prints as "Basic" rather than the default
             * class-name-and-hash form.
             */
            override fun toString(): String = "Basic"
        }

        public data class GooglePlayGames(val accessToken: String?) : Kind
    }
}
