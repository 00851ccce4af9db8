/*
 * Maps each Long in an RxJava stream to a Completable that reports that value as a finished
 * initialization routine to the providers.
 */
package com.brirarix.libs.ads.core.actions

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class InitializationFinishedMapper(
        val providers: InitializeProviders
) : Function<Long, CompletableSource> {

    override fun apply(it: Long): CompletableSource {
        // fromCallable defers tracking until subscription, then completes, or errors if tracking
        // throws.
        return Completable.fromCallable(InitializationFinishedCallable(
                mapper = this,
                value = it
        ))
    }
}
