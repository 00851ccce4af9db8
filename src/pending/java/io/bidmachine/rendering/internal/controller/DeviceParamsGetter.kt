/*
 * Supplies the device params from Rendering.deviceParamsHolder, converted on each call, or null
 * when no holder is set.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.internal.DeviceParamsConverter
import io.bidmachine.rendering.Rendering

internal object DeviceParamsGetter : () -> Any? {
    override fun invoke(): Any? = Rendering.deviceParamsHolder?.run { DeviceParamsConverter.convert(params) }
}
