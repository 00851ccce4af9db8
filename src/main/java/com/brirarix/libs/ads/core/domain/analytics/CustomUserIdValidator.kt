package com.brirarix.libs.ads.core.domain.analytics

/**
 * Checks a custom user id before it is stored: a blank id is refused.
 */
class CustomUserIdValidator {
    fun check(customUserId: String) {
        require(customUserId.isNotBlank()) { "The custom user id can't be blank" }
    }
}
