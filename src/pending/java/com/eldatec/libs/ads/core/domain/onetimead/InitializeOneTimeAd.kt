/*
 * Defers starting the one-time ad service until subscription; each subscription calls start()
 * again, and anything it throws becomes onError.
 */
package com.eldatec.libs.ads.core.domain.onetimead

import io.reactivex.Completable

class InitializeOneTimeAd(private val oneTimeAd: OneTimeAdService) {

    fun invoke(): Completable {
        return Completable.fromCallable {
            oneTimeAd.start()
        }
    }

}
