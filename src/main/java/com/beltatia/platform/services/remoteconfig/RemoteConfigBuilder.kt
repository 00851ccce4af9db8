package com.beltatia.platform.services.remoteconfig

import android.content.Context
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.remoteconfig.abtest.ABTestListener
import com.beltatia.platform.services.remoteconfig.abtest.ABTestManager
import java.util.concurrent.TimeUnit

class RemoteConfigBuilder(private val context: Context) {
    internal var abTestListener: ABTestListener? = null
    /**
     * If AB test initialization is enabled, build() throws when withAnalyticsManager was never
     * called, because this lateinit is read unset.
     */
    internal lateinit var analyticsManager: IAnalyticsManager
    internal var debug: Boolean = false
    internal var disableABTestInitialization = false
    internal var passiveMode: Boolean = false
    internal var updateListener: UpdateListener? = null
    /**
     * The default interval is 5 minutes, which is 300000 ms.
     */
    internal var updateIntervalMillis = TimeUnit.MINUTES.toMillis(5)

    /**
     * Builds a Remote Configuration instance.
     * @return The built RemoteConfig.
     */
    fun build(): RemoteConfig {
        // The instance is kept in a static field, so it holds the application context rather than
        // the context passed in.
        val remoteConfig = RemoteConfig(context.applicationContext, updateIntervalMillis, passiveMode)
        remoteConfig.setDebug(debug)

        if (updateListener != null) {
            remoteConfig.registerListener(updateListener)
        }

        // The RemoteConfig must already exist, because the AB test manager is built with it.
        if (!disableABTestInitialization) {
            // Used when no AB test listener was provided
            val defaultABTestListener = object : ABTestListener {}
            val listener = this.abTestListener ?: defaultABTestListener
            val abTestManager = ABTestManager.init(context)
                    .withAnalyticsManager(analyticsManager)
                    .withRemoteConfig(remoteConfig)
                    .withListener(listener)
                    .build()

            remoteConfig.abTestManager = abTestManager
        }

        return remoteConfig
    }

    /**
     * With AB test initialization disabled, no analytics manager is required and getABTestManager
     * returns null.
     */
    fun disableABTestInitialization(): RemoteConfigBuilder {
        this.disableABTestInitialization = true
        return this
    }

    /**
     * Sets an ABTestListener to be notified of changes on variations of active experiments.
     * @param abTestListener The listener to be notified.
     * @return The current RemoteConfig Builder.
     */
    fun withABTestListener(abTestListener: ABTestListener): RemoteConfigBuilder {
        this.abTestListener = abTestListener
        return this
    }

    /**
     * Sets an analytics manager for tracking events.
     * @param analyticsManager The analytics manager
     * @return The current RemoteConfig Builder.
     */
    fun withAnalyticsManager(analyticsManager: IAnalyticsManager): RemoteConfigBuilder {
        this.analyticsManager = analyticsManager
        return this
    }

    /**
     * Enables debug mode. In debug mode, it's possible to manually test the AB test experiments.
     * @return The current RemoteConfig Builder.
     */
    fun withDebug(debug: Boolean): RemoteConfigBuilder {
        this.debug = debug
        return this
    }

    /**
     * Enables passive mode. Calling the method onStart will not trigger the update unless [RemoteConfig.forceUpdate] is called.
     * @param passiveMode True to enable Passive mode (default value is false).
     * @return The current RemoteConfig Builder.
     */
    fun withPassiveMode(passiveMode: Boolean): RemoteConfigBuilder {
        this.passiveMode = passiveMode
        return this
    }

    /**
     * Sets an update listener for remote configuration.
     * @see UpdateListener
     * @param updateListener The new update listener (will not replace any other, but can't be duplicated).
     * @return The current RemoteConfig Builder.
     */
    fun withUpdateListener(updateListener: UpdateListener): RemoteConfigBuilder {
        this.updateListener = updateListener
        return this
    }

    /**
     * Sets the update interval for remote configuration. Will not trigger updates until [RemoteConfig.onStart] is called.
     * If interval is reached or [RemoteConfig.forceUpdate] is called, the updater will start and fire start/finished/failed events as necessary.
     * @param updateIntervalMillis The update interval, in milliseconds.
     * @return The current RemoteConfig Builder.
     */
    fun withUpdateInterval(updateIntervalMillis: Long): RemoteConfigBuilder {
        // Rejects zero and negative values, matching the RemoteConfig constructor's check.
        if (updateIntervalMillis < 1) {
            throw IllegalArgumentException("Update interval can't be smaller than 1")
        }

        this.updateIntervalMillis = updateIntervalMillis
        return this
    }
}
