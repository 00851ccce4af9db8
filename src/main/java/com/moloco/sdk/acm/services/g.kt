/*
 * Own code of the ad SDK that its shrinker merged into the class com.moloco.sdk.acm.services.g: here the
 * SDK's initialization status holder (built as g(12)), the status in an AtomicReference (a_4) and in a state
 * flow (b_3), set together at each step. Only the members its callers use.
 */
package com.moloco.sdk.acm.services

import io.adn.sdk.publisher.AdnInitializationStatus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

internal class g(@Suppress("UNUSED_PARAMETER") classId: Int) {
    @JvmField val a_4: Any = AtomicReference(AdnInitializationStatus.NotInitialized)
    @JvmField val b_3: Any = MutableStateFlow(AdnInitializationStatus.NotInitialized)

    /** Suspends until initialization has ended, and answers how: Success or Failure. */
    @Suppress("UNCHECKED_CAST")
    suspend fun awaitInitializationComplete(): AdnInitializationStatus =
        (b_3 as MutableStateFlow<AdnInitializationStatus>).first {
            it == AdnInitializationStatus.Success || it == AdnInitializationStatus.Failure
        }
}
