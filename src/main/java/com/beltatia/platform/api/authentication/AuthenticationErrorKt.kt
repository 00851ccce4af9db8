/*
 * Exposes one origin and status property on any AuthenticationError by dispatching to the matching
 * field of each subtype. Getters read and setters write that subtype's own field.
 */
@file:JvmName("AuthenticationErrorKt")

package com.beltatia.platform.api.authentication

import com.beltatia.platform.services.authentication.AuthenticationAnswerOrigin
import com.beltatia.platform.services.authentication.AuthenticationStatus

/**
 * In each branch the smart cast makes origin resolve to the subtype's member rather than this
 * extension, so the getter does not recurse; with no else, a new subtype needs a branch here to
 * compile.
 */
internal val AuthenticationError.origin: AuthenticationAnswerOrigin
    get() = when (this) {
        is AuthenticationError.AccountCreationError -> origin
        is AuthenticationError.AccountAuthenticationError -> origin
        is AuthenticationError.AccountSwitchError -> origin
    }
/**
 * Assigns through the smart-cast subtype, so each subtype must declare origin as var.
 */
internal fun AuthenticationError.setOrigin(value: AuthenticationAnswerOrigin) {
    when (this) {
        is AuthenticationError.AccountCreationError -> this.origin = value
        is AuthenticationError.AccountAuthenticationError -> this.origin = value
        is AuthenticationError.AccountSwitchError -> this.origin = value
    }
}

/**
 * Same dispatch as origin above, for status.
 */
internal val AuthenticationError.status: AuthenticationStatus
    get() = when (this) {
        is AuthenticationError.AccountCreationError -> status
        is AuthenticationError.AccountAuthenticationError -> status
        is AuthenticationError.AccountSwitchError -> status
    }
/**
 * Keep these branches in step with the status getter.
 */
internal fun AuthenticationError.setStatus(value: AuthenticationStatus) {
    when (this) {
        is AuthenticationError.AccountCreationError -> this.status = value
        is AuthenticationError.AccountAuthenticationError -> this.status = value
        is AuthenticationError.AccountSwitchError -> this.status = value
    }
}
