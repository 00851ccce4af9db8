/*
 * Callback contract for Google sign-in and sign-out results, reporting errors as strings.
 */
package com.beltatia.platform_unity.googlesignin

interface IGoogleSignInCallback {
    fun OnSignInSuccess(googleId: String, jwtToken: String)
    fun OnSignInFailure(error: String)
    fun OnSignOutSuccess()
    fun OnSignOutFailure(error: String)
}
