package com.beltatia.platform.services.remoteconfig.abtest

import android.content.Context

import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.remoteconfig.RemoteConfig

class ABTestManagerBuilder internal constructor(private val context: Context) {
    // No-op listener used when none is provided.
    private var listener: ABTestListener = object : ABTestListener {}
    private lateinit var remoteConfig: RemoteConfig
    private lateinit var analyticsManager: IAnalyticsManager

    /**
     * @return A new ABTestManager instance.
     */
    fun build(): ABTestManager {
        // withRemoteConfig and withAnalyticsManager must be called first; otherwise the lateinit
        // read throws UninitializedPropertyAccessException. The listener is optional.
        return ABTestManager(context, analyticsManager, remoteConfig, listener)
    }

    /**
     * Set it if we want to use the listener to get notifications for every callback event received
     * from the ABTestManager.
     *
     * @param listener An ABTestListener to handle the ABTestManager events.
     * @return The current ABTestManagerBuilder instance.
     */
    fun withListener(listener: ABTestListener): ABTestManagerBuilder {
        // Replaces the no-op default; a later call keeps only the last listener. Returns the same
        // builder so calls can chain.
        this.listener = listener
        return this
    }

    fun withRemoteConfig(remoteConfig: RemoteConfig): ABTestManagerBuilder {
        this.remoteConfig = remoteConfig
        return this
    }

    fun withAnalyticsManager(analyticsManager: IAnalyticsManager): ABTestManagerBuilder {
        this.analyticsManager = analyticsManager
        return this
    }

}
