package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.configuration.Configuration

/** Platform-internal Configuration lifecycle. */
interface ConfigurationInternal : Configuration {
    /** Binds the given Analytics instance to Configuration. */
    fun bindAnalytics(analytics: Analytics?)

    /** Releases resources held by this instance. */
    fun dispose()
}
