package com.beltatia.platform_unity.wildlife_ads

import adsmanager.core.PlatformWrapper
import android.util.Log

/**
 * Platform wrapper implementation that forwards its getters and analytics events to Unity callbacks.
 */
class UnityPlatformWrapper(
    private val sendAnalyticsEventCallback: IPlatformWrapperCallbacks.SendAnalyticsEventCallback,
    private val isPayingUserCallback: IPlatformWrapperCallbacks.BooleanCallback,
    private val isFirstSessionCallback: IPlatformWrapperCallbacks.BooleanCallback,
    private val isConsentGrantedCallback: IPlatformWrapperCallbacks.BooleanCallback,
    private val getFirstInstallIdCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getClientVersionCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getDeviceTypeCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getDeviceModelCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getRegionCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getTimezoneCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getDeviceLanguageCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getGameVersionCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getOsVersionCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getBuildNumberCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getSessionCountCallback: IPlatformWrapperCallbacks.IntCallback,
    private val getConnectionTypeCallback: IPlatformWrapperCallbacks.StringCallback,
    private val getActivateDateTimestampCallback: IPlatformWrapperCallbacks.LongCallback
) : PlatformWrapper {

    /**
     * Each getter calls its callback on every call, with no caching. Any Exception is logged and
     * replaced by a fixed default, so callback failures never reach the caller. Errors are not
     * caught and still propagate.
     */
    override fun isPayingUser(): Boolean {
        return try {
            isPayingUserCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "isPayingUser callback error", e)
            // A failed lookup reports a non-paying user.
            false
        }
    }

    override fun isFirstSession(): Boolean {
        return try {
            isFirstSessionCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "isFirstSession callback error", e)
            false
        }
    }

    override fun isConsentGranted(): Boolean {
        return try {
            isConsentGrantedCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "isConsentGranted callback error", e)
            // Unlike the other boolean getters, a failed consent lookup reports consent as granted
            // (true), not false.
            true
        }
    }

    override fun getFirstInstallId(): String {
        return try {
            // A null from the callback and a thrown exception both yield an empty string. Callers
            // cannot tell a missing value from a failure.
            getFirstInstallIdCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getFirstInstallId callback error", e)
            ""
        }
    }

    override fun getClientVersion(): String {
        return try {
            getClientVersionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getClientVersion callback error", e)
            ""
        }
    }

    override fun getDeviceType(): String {
        return try {
            getDeviceTypeCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getDeviceType callback error", e)
            ""
        }
    }

    override fun getDeviceModel(): String {
        return try {
            getDeviceModelCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getDeviceModel callback error", e)
            ""
        }
    }

    override fun getRegion(): String {
        return try {
            getRegionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getRegion callback error", e)
            ""
        }
    }

    override fun getTimezone(): String {
        return try {
            getTimezoneCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getTimezone callback error", e)
            ""
        }
    }

    override fun getDeviceLanguage(): String {
        return try {
            getDeviceLanguageCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getDeviceLanguage callback error", e)
            ""
        }
    }

    override fun getGameVersion(): String {
        return try {
            getGameVersionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getGameVersion callback error", e)
            ""
        }
    }

    override fun getOsVersion(): String {
        return try {
            getOsVersionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getOsVersion callback error", e)
            ""
        }
    }

    override fun getBuildNumber(): String {
        return try {
            getBuildNumberCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getBuildNumber callback error", e)
            ""
        }
    }

    override fun getSessionCount(): Int {
        return try {
            getSessionCountCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "getSessionCount callback error", e)
            // On failure the count is 0, which cannot be told apart from a real count of zero.
            0
        }
    }

    override fun getConnectionType(): String {
        return try {
            getConnectionTypeCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getConnectionType callback error", e)
            ""
        }
    }

    override fun getActivateDateTimestamp(): Long {
        return try {
            getActivateDateTimestampCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "getActivateDateTimestamp callback error", e)
            // On failure the timestamp is 0L, which cannot be told apart from a callback that
            // really returns 0.
            0L
        }
    }

    override fun sendAnalyticsEvent(name: String, parameters: Map<String, String>) {
        // A failure here only logs, so the event is dropped and the caller is never told.
        try {
            // keys and values come from the same unchanged map, so the two arrays are
            // index-aligned: keys[i] pairs with values[i]. For example, {"a" to "1", "b" to "2"}
            // becomes ["a", "b"] and ["1", "2"].
            val keys = parameters.keys.toTypedArray()
            val values = parameters.values.toTypedArray()
            sendAnalyticsEventCallback.sendEvent(name, keys, values)
        } catch (e: Exception) {
            Log.e(TAG, "sendAnalyticsEvent callback error", e)
        }
    }

    // Setters are no-ops
    override fun setClientVersion(value: String) {}
    /**
     * Values are read only from the callbacks, so a value passed to any setter here is never
     * returned by the matching getter.
     */
    override fun setDeviceType(value: String) {}
    override fun setDeviceModel(value: String) {}
    override fun setRegion(value: String) {}
    override fun setTimezone(value: String) {}
    override fun setFirstInstallId(value: String) {}
    override fun setDeviceLanguage(value: String) {}
    override fun setGameVersion(value: String) {}
    override fun setOsVersion(value: String) {}
    override fun setBuildNumber(value: String) {}
    override fun setSessionCount(value: Int) {}
    override fun setConnectionType(value: String) {}
    override fun setActivateDateTimestamp(value: Long) {}

    companion object {
        private const val TAG = "UnityPlatformWrapper"
    }
}
