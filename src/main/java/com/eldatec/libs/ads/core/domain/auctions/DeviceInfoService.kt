/*
 * Abstraction for asynchronously obtaining a DeviceInfo as a single-value RxJava stream.
 */
package com.eldatec.libs.ads.core.domain.auctions

import io.reactivex.Single

interface DeviceInfoService {
    fun get() : Single<DeviceInfo>
}
