package com.brirarix.libs.ads.core.domain

enum class UserType {
    PAYING_USER_USER_TYPE,
    NON_PAYING_USER_USER_TYPE,
    INVALID_USER_TYPE;

    /**
     * These strings are the tracking values, so renaming them changes tracked data.
     */
    override fun toString(): String {
        return when (this) {
            PAYING_USER_USER_TYPE -> "payingUserType"
            NON_PAYING_USER_USER_TYPE -> "nonPayingUserType"
            INVALID_USER_TYPE -> "invalidUserType"
        }
    }

    fun toTrackingValue(): String {
        return this.toString()
    }
}
