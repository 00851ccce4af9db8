/*
 * Adapts a set of injected callback objects to IPlatformWrapper. Each getter asks its own callback
 * for the value on every read, and sendAnalyticsEvent hands events to one more callback. Nothing
 * is cached and every field is a val, so the class holds no mutable state. Each call sits in a
 * try/catch. A thrown Exception is logged under TAG and replaced by a fallback: false, an empty
 * string or 0. Errors that are not Exceptions still propagate. Every setter, including those of
 * the overridden var properties, discards its input.
 */
package com.beltatia.platform_unity.wildlife_ads

import adsmanager.core.api.IPlatformWrapper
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
) : IPlatformWrapper {

    /**
     * Not an override. The callback's Boolean passes through unchanged, and only a thrown
     * Exception becomes false, so a failed lookup reads the same as a non-paying user.
     */
    fun isPayingUser(): Boolean {
        return try {
            isPayingUserCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "isPayingUser callback error", e)
            false
        }
    }

    /**
     * This is evaluated again on each access, so two reads can differ if the callback's answer
     * changes. A failure reports that this is not a first session.
     */
    override val isFirstSession: Boolean get() {
        return try {
            isFirstSessionCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "isFirstSession callback error", e)
            false
        }
    }

    fun isConsentGranted(): Boolean {
        return try {
            isConsentGrantedCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "isConsentGranted callback error", e)
            // Like the other boolean getters, a failed consent lookup reports consent as not
            // granted (false).
            false
        }
    }

    /**
     * The string callback may return null. Both null and a thrown exception become the empty
     * string, so callers cannot tell a missing id from a failed lookup. Assignments are ignored,
     * and the next read asks the callback again.
     */
    override var firstInstallId: String get() {
        return try {
            getFirstInstallIdCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getFirstInstallId callback error", e)
            ""
        }
    }
        set(value) {}

    /**
     * This and every string getter through getConnectionType follow one pattern: the callback's
     * value is returned, and either null or an exception becomes the empty string.
     */
    fun getClientVersion(): String {
        return try {
            getClientVersionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getClientVersion callback error", e)
            ""
        }
    }

    fun getDeviceType(): String {
        return try {
            getDeviceTypeCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getDeviceType callback error", e)
            ""
        }
    }

    fun getDeviceModel(): String {
        return try {
            getDeviceModelCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getDeviceModel callback error", e)
            ""
        }
    }

    fun getRegion(): String {
        return try {
            getRegionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getRegion callback error", e)
            ""
        }
    }

    fun getTimezone(): String {
        return try {
            getTimezoneCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getTimezone callback error", e)
            ""
        }
    }

    fun getDeviceLanguage(): String {
        return try {
            getDeviceLanguageCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getDeviceLanguage callback error", e)
            ""
        }
    }

    fun getGameVersion(): String {
        return try {
            getGameVersionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getGameVersion callback error", e)
            ""
        }
    }

    fun getOsVersion(): String {
        return try {
            getOsVersionCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getOsVersion callback error", e)
            ""
        }
    }

    fun getBuildNumber(): String {
        return try {
            getBuildNumberCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getBuildNumber callback error", e)
            ""
        }
    }

    /**
     * A failed lookup yields 0. The setter is empty, so after sessionCount = 5 a read still
     * returns whatever the callback reports.
     */
    override var sessionCount: Int get() {
        return try {
            getSessionCountCallback.getValue()
        } catch (e: Exception) {
            Log.e(TAG, "getSessionCount callback error", e)
            0
        }
    }
        set(value) {}

    fun getConnectionType(): String {
        return try {
            getConnectionTypeCallback.getValue() ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "getConnectionType callback error", e)
            ""
        }
    }

    /**
     * The callback supplies a Long, and toInt keeps only its low 32 bits. For example,
     * 5_000_000_000 reads back as 705_032_704, while values within Int range pass through
     * unchanged.
     */
    override var activateDateTimestamp: Int get() {
        return try {
            getActivateDateTimestampCallback.getValue().toInt()
        } catch (e: Exception) {
            Log.e(TAG, "getActivateDateTimestamp callback error", e)
            // On failure the timestamp is 0, which cannot be told apart from a callback that
            // really returns 0.
            0
        }
    }
        set(value) {}

    /**
     * The map is flattened into two arrays, one from its keys view and one from its values view,
     * and both are passed to the callback together. An empty map sends two empty arrays. Any
     * exception, including one thrown by the callback, is logged and swallowed, so the caller is
     * never told the event was not delivered.
     */
    override fun sendAnalyticsEvent(name: String, parameters: Map<String, String>) {
        try {
            val keys = parameters.keys.toTypedArray()
            val values = parameters.values.toTypedArray()
            sendAnalyticsEventCallback.sendEvent(name, keys, values)
        } catch (e: Exception) {
            Log.e(TAG, "sendAnalyticsEvent callback error", e)
        }
    }

    // Setters are no-ops
    fun setClientVersion(value: String) {}
    fun setDeviceType(value: String) {}
    fun setDeviceModel(value: String) {}
    fun setRegion(value: String) {}
    fun setTimezone(value: String) {}
    fun setDeviceLanguage(value: String) {}
    fun setGameVersion(value: String) {}
    fun setOsVersion(value: String) {}
    fun setBuildNumber(value: String) {}
    fun setConnectionType(value: String) {}

    /**
     * TAG is the single log tag used by every catch block in this class.
     */
    companion object {
        private const val TAG = "UnityPlatformWrapper"
    }
}
