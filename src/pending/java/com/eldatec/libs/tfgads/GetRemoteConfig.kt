/*
 * Declares a callable that fetches a user's ads config as a single-result stream.
 */
package com.eldatec.libs.tfgads

import com.eldatec.libs.ads.core.delivery.AdsConfig

import io.reactivex.Single

interface GetRemoteConfig {
    operator fun invoke(userId: String): Single<AdsConfig>
}
