/*
 * Carries one startup switch, false by default, so automatic authentication stays on unless a
 * caller opts out.
 */
package com.beltatia.platform.api.authentication

data class AuthenticationOptions(
    /**
     * Disables automatic authentication when starting Topaz.
     */
    val disableAutomaticAuthentication: Boolean = false
)
