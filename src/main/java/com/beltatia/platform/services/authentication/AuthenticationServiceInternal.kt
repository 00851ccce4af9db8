/*
 * Internal service contract that combines AuthenticationInternal and AuthenticationSignals and
 * adds analytics binding and a dispose step.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.analytics.Analytics

interface AuthenticationServiceInternal : AuthenticationInternal, AuthenticationSignals {
    fun bindAnalytics(analytics: Analytics?)

    fun dispose()
}
