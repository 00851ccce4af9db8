package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.Event

/**
 * Emits events about authentication status.
 * This provides a way for other services to react to authentication signals.
 */
interface AuthenticationSignals {
    /**
     * Emitted when the user becomes authenticated.
     */
    val authenticated: Event<Unit>

    /**
     * Current state, readable at any time, unlike the authenticated event.
     */
    val isAuthenticated: Boolean
}
