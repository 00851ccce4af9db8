/*
 * Reads airplane mode, Wi-Fi, mobile data and active-network state into a ConnectorSnapshot, with
 * null meaning a value could not be read. Each read goes through readOrNull, which turns any
 * exception into null. It reports a failing connector name once per reader instance through warn
 * and onReadFailed, and later failures of that connector pass silently.
 */
package adsmanager.core.offline

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("MissingPermission")
internal class AndroidConnectorReader(
    context: Context,
    private val sdkInt: Int = Build.VERSION.SDK_INT,
    private val warn: (String) -> Unit = { WildLogger.log(it, LogLevel.WARNING) },
    private val onReadFailed: (connector: String, error: String) -> Unit = { _, _ -> },
) {
    private val appContext = context.applicationContext
    // Holds the connector names already reported. It is a concurrent set, so calls to read from
    // several threads do not report the same name twice.
    private val warned = ConcurrentHashMap.newKeySet<String>()

    fun read(): ConnectorSnapshot {
        val airplaneOn = readOrNull("airplane_mode") {
            Settings.Global.getInt(appContext.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1
        }
        val wifiOn = readOrNull("wifi") {
            val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifiManager?.isWifiEnabled
        }
        val mobileDataOn = readMobileData()
        val backgroundDataOn = readOrNull("network") {
            val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // True whenever any active network exists; it does not check what that network allows.
            connectivityManager?.let { it.activeNetwork != null }
        }
        return ConnectorSnapshot(airplaneOn, wifiOn, mobileDataOn, backgroundDataOn)
    }

    private fun readMobileData(): Boolean? {
        val hasTelephony = readOrNull("telephony") {
            appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        }
        // A device without telephony reports false, not unknown. Below O the result is null,
        // because TelephonyManager.isDataEnabled needs API 26.
        if (hasTelephony == false) return false
        if (sdkInt < Build.VERSION_CODES.O) return null
        return readOrNull("mobile_data") {
            (appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.isDataEnabled
        }
    }

    // Catches every Throwable, including Errors, so one unreadable connector never stops the whole
    // snapshot.
    private fun <T> readOrNull(connector: String, read: () -> T?): T? = try {
        read()
    } catch (thrown: Throwable) {
        if (warned.add(connector)) {
            warn("[Show] offline_bypass connector unreadable connector=$connector error=${thrown.javaClass.simpleName}")
            onReadFailed(connector, thrown.javaClass.simpleName)
        }
        null
    }
}
