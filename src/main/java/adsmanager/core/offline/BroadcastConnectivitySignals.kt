/*
 * Turns system connectivity changes into short string signals for a single callback. start
 * registers a broadcast receiver for airplane mode, Wi-Fi state and connectivity actions, and a
 * content observer on global settings that reports mobile data changes. Each listener is stored in
 * its field only if its registration succeeds, and failures are logged. stop unregisters whatever
 * was stored and clears both fields, so start can run again afterwards.
 */
package adsmanager.core.offline

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

private const val MOBILE_DATA_SETTING = "mobile_data"

internal class BroadcastConnectivitySignals(context: Context) : ConnectivitySignals {

    private val appContext: Context = context.applicationContext
    private var receiver: BroadcastReceiver? = null
    private var settingsObserver: ContentObserver? = null

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun start(onSignal: (String) -> Unit) {
        // Repeated start calls do nothing while either listener is stored; if only one registered
        // earlier, the other is not retried until stop runs.
        if (receiver != null || settingsObserver != null) return

        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Airplane and Wi-Fi actions get their own kinds; CONNECTIVITY_ACTION, any other
                // action or a null intent all report "network".
                val kind = when (intent?.action) {
                    Intent.ACTION_AIRPLANE_MODE_CHANGED -> "airplane_mode"
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> "wifi_state"
                    else -> "network"
                }
                onSignal(kind)
            }
        }

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }

        try {
            appContext.registerReceiver(newReceiver, filter)
            // The field is set only after registration succeeds, so stop never unregisters a
            // receiver that was never registered.
            receiver = newReceiver
        } catch (error: Throwable) {
            WildLogger.log(
                "[Show] offline_bypass could not listen to connectivity broadcasts",
                LogLevel.WARNING,
                error
            )
        }

        // Mobile data has no broadcast, so watch the global settings for its keys.
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            // Runs on the main thread through the main-looper handler; descendant notifications
            // are enabled, so every global setting change arrives here.
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // Only keys beginning with "mobile_data", suffixed names included, signal, and
                // they reuse the "network" kind.
                if (uri?.lastPathSegment?.startsWith(MOBILE_DATA_SETTING) == true) {
                    onSignal("network")
                }
            }
        }

        try {
            appContext.contentResolver.registerContentObserver(
                Settings.Global.CONTENT_URI,
                true,
                observer
            )
            settingsObserver = observer
        } catch (error: Throwable) {
            WildLogger.log(
                "[Show] offline_bypass could not observe the mobile data setting",
                LogLevel.WARNING,
                error
            )
        }
    }

    override fun stop() {
        // Unregister errors are swallowed and both fields are cleared anyway, so a later start
        // registers fresh listeners.
        receiver?.let { registeredReceiver ->
            try {
                appContext.unregisterReceiver(registeredReceiver)
            } catch (_: Throwable) {
            }
        }
        receiver = null

        settingsObserver?.let { observer ->
            try {
                appContext.contentResolver.unregisterContentObserver(observer)
            } catch (_: Throwable) {
            }
        }
        settingsObserver = null
    }
}
