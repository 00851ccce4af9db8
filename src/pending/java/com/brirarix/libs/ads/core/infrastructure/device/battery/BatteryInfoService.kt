/*
 * Listens for battery-change broadcasts between start and stop and turns each one into a
 * BatteryInfo with a charge percentage and a status. It stores the result in the repository, which
 * batteryInfo reads back. stop writes a -1 level with Unknown status before unregistering, so
 * readers never see stale values after listening ends. start must come before stop, because
 * unregistering a receiver that was never registered throws.
 */
package com.brirarix.libs.ads.core.infrastructure.device.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

internal class BatteryInfoService(
    private val context: Context,
    private val batteryInfoRepository: BatteryInfoRepository
) : BroadcastReceiver() {

    private val logger = Logger(this, LoggingPackage.DEVICE_INFO_SERVICE)

    val batteryInfo: BatteryInfo
        get() = batteryInfoRepository.getBatteryInfo()

    fun start() {
        logger.debug("Start listening to battery changes")
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // The battery-changed broadcast is sticky, so registering also delivers the current state
        // right away.
        context.registerReceiver(this, intentFilter)
    }

    fun stop() {
        logger.debug("Stop listening to battery changes")
        // A -1 level together with Unknown status marks the battery state as unavailable.
        batteryInfoRepository.setBatteryInfo(BatteryInfo(-1f, BatteryStatus.Unknown))
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // Any other action, or a missing intent, leaves the stored info unchanged.
        if (intent == null || intent.action != Intent.ACTION_BATTERY_CHANGED) {
            return
        }

        val chargeLevelPercent = calculateBatteryChargeLevelPercent(intent)
        val batteryStatus = calculateBatteryStatus(intent)
        batteryInfoRepository.setBatteryInfo(BatteryInfo(chargeLevelPercent, batteryStatus))
    }

    // @formatter:off
    private fun calculateBatteryStatus(intent: Intent): BatteryStatus {
        // If the extra is missing, the -1 default matches no case and maps to Unknown.
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

        return when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING                                          -> BatteryStatus.Charging
            // Both discharging and not charging count as unplugged.
            BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING -> BatteryStatus.Unplugged
            BatteryManager.BATTERY_STATUS_FULL                                              -> BatteryStatus.Full
            else                                                                            -> BatteryStatus.Unknown
        }
    }
    // @formatter:on

    private fun calculateBatteryChargeLevelPercent(intent: Intent): Float {
        // The level is multiplied by 100 before the float division, e.g. level 3 on scale 4 gives
        // 300 / 4 = 75.0.
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val levelTimes100 = level * 100
        return levelTimes100.toFloat() / scale
    }

}
