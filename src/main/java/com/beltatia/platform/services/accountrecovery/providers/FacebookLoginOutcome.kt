package com.beltatia.platform.services.accountrecovery.providers

// A Facebook login result, in a form the provider can handle without the SDK.
// `sealed` because every login ends in exactly one of these.
sealed interface FacebookLoginOutcome {
    /**
     * Either value may be null; with both null the provider reads the SDK's current session
     * instead.
     */
    data class Completed(val accessTokenUserId: String?, val accessToken: String?) : FacebookLoginOutcome
    data object Cancelled : FacebookLoginOutcome
    data class Failed(val reason: String) : FacebookLoginOutcome
}
