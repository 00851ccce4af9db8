package com.brirarix.libs.ads.core.infrastructure.device

import android.os.SystemClock
import io.reactivex.Single

/**
 * Keeps the device info [deviceInfoService] gave for [maxAgeInMilliseconds]; a read after that
 * asks it again.
 */
class CachingDeviceInfoService(
    private val deviceInfoService: DeviceInfoService,
    private val maxAgeInMilliseconds: Long
) : DeviceInfoService {
    @Volatile
    private var cached: Pair<Long, DeviceInfo>? = null

    override fun get(): Single<DeviceInfo> {
        val now = SystemClock.elapsedRealtime()
        cached?.let { (readAt, deviceInfo) ->
            if (now - readAt < maxAgeInMilliseconds) return Single.just(deviceInfo)
        }
        return deviceInfoService.get().doOnSuccess { cached = SystemClock.elapsedRealtime() to it }
    }
}
