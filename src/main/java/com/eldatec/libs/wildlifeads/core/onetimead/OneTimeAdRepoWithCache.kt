/*
 * Wraps another OneTimeAdRepo and keeps an in-memory copy of the campaign, set after a successful
 * store or the first read, so later reads skip the wrapped repo.
 */
package com.eldatec.libs.wildlifeads.core.onetimead

import io.reactivex.Completable
import io.reactivex.Single

class OneTimeAdRepoWithCache(private val repo: OneTimeAdRepo) : OneTimeAdRepo {
    private var storedValue: String? = null

    override fun store(oneTimeAdCampaign: String): Completable =
        repo.store(oneTimeAdCampaign)
            .andThen(Completable.fromAction { storedValue = oneTimeAdCampaign })

    // Reads from the wrapped repo only until a value has been cached
    override fun get(): Single<String> =
        Single.defer {
            if (storedValue == null) repo.get().flatMap {
                // An empty string read here is cached too, since only null triggers a reload.
                storedValue = it
                Single.just(it)
            }
            else Single.just(storedValue!!)
        }
}
