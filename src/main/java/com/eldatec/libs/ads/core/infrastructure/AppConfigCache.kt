/*
 * Holds a single AppConfig in memory, and both saving and reading wait until the returned Rx
 * source is subscribed.
 */
package com.eldatec.libs.ads.core.infrastructure

import com.eldatec.libs.ads.core.domain.auctions.AppConfig
import com.eldatec.libs.ads.core.domain.auctions.AppConfigs
import io.reactivex.Completable
import io.reactivex.Single

class AppConfigCache : AppConfigs {

    private var config: AppConfig? = null

    override fun save(appConfig: AppConfig) = Completable.fromAction {
        config = appConfig
    }

    /**
     * Reads at subscription time, so it fails with an error, not a null, until a subscribed save
     * has run.
     */
    override fun get() = Single.create<AppConfig> { emitter ->
        config?.let { emitter.onSuccess(config!!) }
                ?: emitter.onError(Exception("you should initialize app config before use it"))
    }
}
