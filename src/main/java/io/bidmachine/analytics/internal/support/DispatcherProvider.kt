/*
 * Supplies main, IO and default coroutine dispatchers, each built by its factory on first read and
 * reused afterwards; the shared instance from getInstance wraps Dispatchers.Main, IO and Default,
 * while other instances can pass their own factories.
 */
package io.bidmachine.analytics.internal.support

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class DispatcherProvider(
    mainFactory: () -> CoroutineDispatcher,
    ioFactory:   () -> CoroutineDispatcher,
    defaultFactory: () -> CoroutineDispatcher,
) {
    val mainDispatcher    by lazy { mainFactory() }
    val ioDispatcher      by lazy { ioFactory() }
    val defaultDispatcher by lazy { defaultFactory() }

    companion object {

        private val defaultInstance = DispatcherProvider(
            mainFactory = { Dispatchers.Main },
            ioFactory   = { Dispatchers.IO },
            defaultFactory = { Dispatchers.Default },
        )

        fun getInstance(): DispatcherProvider = defaultInstance
    }
}
