/*
 * Reactive contract for saving and reading back one campaign name.
 */
package com.eldatec.libs.ads.core.domain.onetimead

import io.reactivex.Completable
import io.reactivex.Single

interface OneTimeAdRepo {

    fun store(oneTimeAdCampaign: String): Completable

    fun get(): Single<String>
}
