/*
 * Decides for each upstream error whether retryWhen resubscribes: retryable errors get a timer,
 * and all others are re-emitted and end the stream.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal class RetryErrorFunction(
        private val outer: RetryWhenFunction,
        private val delayTimeInMillis: Long
) : Function<Throwable, ObservableSource<out Long>> {

    override fun apply(er: Throwable): ObservableSource<out Long> =
            if (outer.service.isRetryableError(er) && outer.retryCount.element < 2) {
                outer.retryCount.element += 1
                Observable.timer(delayTimeInMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Long>(er)
            }
}
