/*
 * Bundles what TrackingTransparencyImpl needs at construction: a source for the advertising id and
 * limit-ad-tracking flag, and an executor that runs status resolution. The secondary constructor
 * builds the Play Services provider from the application context and uses the default executor.
 */
package com.beltatia.platform.services.trackingtransparency

import android.content.Context
import java.util.concurrent.Executor

/**
 * Construction dependencies for [TrackingTransparencyImpl]. `resolveExecutor` defaults to starting a new thread per task.
 */
internal class TrackingTransparencyDependencies(
    val advertisingIdProvider: AdvertisingIdProvider,
    val resolveExecutor: Executor = Executor { runnable -> Thread(runnable, RESOLVE_THREAD_NAME).start() },
) {
    /**
     * Builds the dependencies from the application context of [context], reading the advertising id through Play Services
     * on a background thread named [RESOLVE_THREAD_NAME].
     */
    constructor(context: Context) : this(PlayServicesAdvertisingIdProvider(context.applicationContext))

    private companion object {
        // The default executor gives this name to every thread it starts, so resolve work is easy
        // to pick out among the process's threads.
        const val RESOLVE_THREAD_NAME = "TrackingTransparency-resolve"
    }
}
