package io.bidmachine.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the SDK's background work runs on.
 */
class SdkDispatchers(val io: CoroutineDispatcher) {
    companion object {
        val default: SdkDispatchers = SdkDispatchers(Dispatchers.IO)
    }
}
