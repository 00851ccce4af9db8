/*
 * Holds the saved state of a suspended cacheWithBackoff call, namely two longs, a resume label and
 * the last result, and on resumption passes itself back into cacheWithBackoff.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package adsmanager.core.mediation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for BannerController.cacheWithBackoff.
internal class BannerControllerCacheWithBackoffContinuation(
    private val controller: BannerController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedLong0: Long = 0L
    var savedLong1: Long = 0L
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit marks the next call as a resumption.
        this.label = this.label or Int.MIN_VALUE
        return controller.cacheWithBackoff(this)
    }
}
