/*
 * Supplies the device's information asynchronously as a single RxJava result.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import io.reactivex.Single

interface DeviceInfoService {
    fun get(): Single<DeviceInfo>
}
