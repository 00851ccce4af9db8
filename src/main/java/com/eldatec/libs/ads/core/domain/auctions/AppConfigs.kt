/*
 * Reads and saves an AppConfig asynchronously through RxJava Single and Completable.
 */
package com.eldatec.libs.ads.core.domain.auctions

import io.reactivex.Completable
import io.reactivex.Single

interface AppConfigs {
    fun get(): Single<AppConfig>
    fun save(appConfig: AppConfig): Completable
}
