/*
 * Builds the retryWhen handler that delays resubscription with exponential backoff and hands each
 * error to RetryErrorFunction along with the shared retry counter.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import kotlin.math.exp
import kotlin.math.floor
import kotlin.random.Random

internal class RetryWhenFunction(
        val service: HTTPConfigurationService,
        val retryCount: Ref.IntRef
) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(err: Observable<Throwable>): ObservableSource<*> {

        // Exponential backoff on the retry count, with random jitter
        val minSec = 0.9
        val maxSec = 1.1
        // Computed once per apply call; retryCount 0 gives 900 to under 1100 ms, and retryCount 1
        // gives about 2446 to 2990 ms.
        val delayTimeInMillis = floor(
                exp(retryCount.element.toDouble()) *
                        Random.nextDouble(minSec, maxSec) * 1000).toLong()

        return err.flatMap(RetryErrorFunction(this, delayTimeInMillis))
    }
}
