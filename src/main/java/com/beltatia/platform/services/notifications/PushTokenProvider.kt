package com.beltatia.platform.services.notifications

/**
 * Abstraction over the FCM token so it can be read and refreshed without depending on Firebase directly.
 */
interface PushTokenProvider {
    /**
     * Nullable, so callers must handle a missing token.
     */
    fun getFcmToken(): String?

    fun refreshToken(onToken: (String?) -> Unit)
}
