/*
 * Stores and reads back one one-time ad campaign string as Rx streams.
 */
package com.eldatec.libs.wildlifeads.core.onetimead

import io.reactivex.Completable
import io.reactivex.Single

interface OneTimeAdRepo {
    fun store(oneTimeAdCampaign: String): Completable
    fun get(): Single<String>
}
