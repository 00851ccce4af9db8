package com.beltatia.platform_unity.services.deviceinfo

import android.util.Log
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.api.deviceinfo.WildlifeApp
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer

/**
 * Bridge target for Unity. Each getter returns the matching payload
 * serialized as a JSON `String`. Failures are logged with [Log.e] and
 * yield an empty string; so does a missing [DeviceInfo].
 */
object DeviceInfoUnityBridge {

    private val serializer = GsonBridgingSerializer()

    /**
     * Looked up on every access, never cached; it is null whenever the platform or its deviceInfo
     * is null.
     */
    val deviceInfo: DeviceInfo?
        get() = WildlifePlatformUnityBridge.platform?.deviceInfo

    @JvmStatic
    fun getFixedValuesJson(): String {
        val info = deviceInfo ?: return EMPTY
        // Only mapping and serialization are guarded here. A null DeviceInfo returns early without
        // logging.
        return try {
            serializer.serialize(DeviceInfoFixedValuesPayload.from(info))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to encode the DeviceInfo fixed values", e)
            EMPTY
        }
    }

    @JvmStatic
    fun getMutableValuesJson(): String {
        val info = deviceInfo ?: return EMPTY
        return try {
            serializer.serialize(DeviceInfoMutableValuesPayload.from(info))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to encode the DeviceInfo mutable values", e)
            EMPTY
        }
    }

    /**
     * Returns 0 when DeviceInfo is missing, so 0 cannot tell a missing platform from no free
     * memory.
     */
    @JvmStatic
    fun getAvailableMemoryMB(): Long = deviceInfo?.availableMemoryMB() ?: 0L

    @JvmStatic
    fun getInstalledAppsJson(): String {
        val info = deviceInfo ?: return EMPTY
        return try {
            // Starts empty, so if the callback has not run, an empty list is serialized instead of
            // failing.
            var apps: List<WildlifeApp> = emptyList()
            // The callback's list is read right after the call returns.
            info.fetchInstalledWildlifeApps { result -> apps = result }
            serializer.serialize(apps.map(WildlifeAppPayload::from))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to encode the DeviceInfo installed apps", e)
            EMPTY
        }
    }

    private const val TAG = "DeviceInfoUnityBridge"
    private const val EMPTY = ""
}
