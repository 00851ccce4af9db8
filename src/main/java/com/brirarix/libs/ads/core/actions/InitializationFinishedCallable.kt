/*
 * Reports a finished initialization routine by passing its Long value to the providers held by the
 * creating mapper.
 */
package com.brirarix.libs.ads.core.actions

import java.util.concurrent.Callable

internal class InitializationFinishedCallable(
        private val mapper: InitializationFinishedMapper,
        private val value: Long
) : Callable<Any> {

    /**
     * Returns Unit, which satisfies Callable<Any>.
     */
    override fun call() {
        trackFinished()
    }

    fun trackFinished() {
        mapper.providers.trackInitializationRoutineFinished(value)
    }
}
