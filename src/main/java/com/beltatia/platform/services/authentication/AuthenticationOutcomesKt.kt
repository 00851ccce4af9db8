/*
 * Read-only accessors over an authentication Outcome, with a Java class name fixed to
 * AuthenticationOutcomesKt. Status and origin come from the success value or from the error, so
 * they are available in both cases. wireKind gives the rawName of the error's kind.
 */
@file:JvmName("AuthenticationOutcomesKt")

package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.AuthenticationSuccess
import com.beltatia.platform.api.authentication.origin
import com.beltatia.platform.api.authentication.status

@PlatformBindingApi
val Outcome<AuthenticationSuccess, AuthenticationError>.status: AuthenticationStatus
    get() = when (this) {
        is Outcome.Success -> value.status
        is Outcome.Failure -> error.status
    }

@PlatformBindingApi
val Outcome<AuthenticationSuccess, AuthenticationError>.origin: AuthenticationAnswerOrigin
    get() = when (this) {
        is Outcome.Success -> value.origin
        is Outcome.Failure -> error.origin
    }

/**
 * A failure never carries an account, so null here means either a failed outcome or a success with
 * no account attached.
 */
@PlatformBindingApi
val Outcome<AuthenticationSuccess, AuthenticationError>.account: PlayerAccount?
    get() = when (this) {
        is Outcome.Success -> value.account
        is Outcome.Failure -> null
    }

@PlatformBindingApi
val AuthenticationError.wireKind: String
    get() = getKind().rawName
