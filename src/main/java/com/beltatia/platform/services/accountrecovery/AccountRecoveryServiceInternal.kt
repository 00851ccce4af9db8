/*
 * Internal service contract adding analytics binding and disposal to AccountRecoveryInternal.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.analytics.Analytics

interface AccountRecoveryServiceInternal : AccountRecoveryInternal {
    fun bindAnalytics(analytics: Analytics?)

    fun dispose()
}
