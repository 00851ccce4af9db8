/*
 * Supplies the current DeviceInfo asynchronously as an RxJava Single that emits one value or an
 * error.
 */
package com.brirarix.libs.ads.core.domain.auctions

import io.reactivex.Single

interface DeviceInfoService {
    fun get(): Single<DeviceInfo>
}
