/*
 * Contract for reporting account creation, authentication and switch outcomes, where each failure
 * variant also carries a status code. bindAnalytics has an empty default body, so implementations
 * that send no analytics need not override it.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.analytics.Analytics

interface AuthenticationObserving {
    fun recordAccountCreated(accountId: String)

    fun recordAccountCreationFailed(statusCode: Int, accountId: String)

    fun recordAccountAuthenticated(accountId: String)

    fun recordAccountAuthenticationFailed(statusCode: Int, accountId: String)

    fun recordAccountSwitched(source: AccountSwitchSource, newAccountId: String, oldAccountId: String?)

    fun recordAccountSwitchFailed(statusCode: Int, source: AccountSwitchSource, newAccountId: String, oldAccountId: String?)

    fun bindAnalytics(analytics: Analytics?) {}
}
