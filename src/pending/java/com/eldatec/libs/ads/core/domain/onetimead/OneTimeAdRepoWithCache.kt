/*
 * Wraps another repository with an in-memory copy of the campaign. get reads through the wrapped
 * repository only until a value is held. store updates the copy only after the wrapped store
 * completes, so a failed store leaves the copy unchanged.
 */
package com.eldatec.libs.ads.core.domain.onetimead

import io.reactivex.Completable
import io.reactivex.Single

class OneTimeAdRepoWithCache(private val repo: OneTimeAdRepo) : OneTimeAdRepo {

    private var storedValue: String? = null

    override fun store(oneTimeAdCampaign: String): Completable {
        return repo.store(oneTimeAdCampaign).andThen(
            Completable.fromAction { storedValue = oneTimeAdCampaign }
        )
    }

    override fun get(): Single<String> {
        // defer checks the cache again on each subscription, not once when get() is called.
        return Single.defer {
            if (storedValue == null) {
                repo.get().flatMap {
                    storedValue = it
                    Single.just(it)
                }
            } else Single.just(storedValue)
        }
    }
}
