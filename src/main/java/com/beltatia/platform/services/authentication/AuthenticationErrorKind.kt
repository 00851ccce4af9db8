package com.beltatia.platform.services.authentication

/**
 * Discriminates the failed authentication operation: account creation/authentication or switch.
 *
 * @property rawName Lowercase identifier of the kind.
 */
internal enum class AuthenticationErrorKind(val rawName: String) {
    /**
     * rawName is the lowercase identifier of each kind. SWITCH_ACCOUNT's is "switch", not the
     * constant's name lowercased, so do not derive one from the other.
     */
    CREATE("create"),
    AUTHENTICATE("authenticate"),
    SWITCH_ACCOUNT("switch")
}
