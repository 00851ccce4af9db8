package com.beltatia.platform_unity.platform

import android.content.Context
import android.util.Log
import com.beltatia.platform.PlatformIdentification

/**
 * Read-only access to the legacy identifiers exposed by `PlatformIdentification`
 * (`getLegacyFirstInstallId`, `getLegacyFirstInstallTimestamp`, `getLegacyInstallId`,
 * `getBuildNumber`, `getPlatformDeviceId`). Failures are logged and answered with empty values.
 */
object LegacySourceReads {
    private const val TAG = "PlatformMigrationUnityBridge"

    fun analyticsIdentity(
        context: Context,
        legacyTopazId: String?,
    ): LegacyAnalyticsIdentity =
        try {
            var legacyFirstInstallId = PlatformIdentification.getLegacyFirstInstallId(context)
            var legacyFirstInstallTimestamp = PlatformIdentification.getLegacyFirstInstallTimestamp(context)
            // The legacy first-install id and timestamp are only kept as a pair.
            if (legacyFirstInstallTimestamp == 0L || legacyFirstInstallId.isBlank()) {
                // Either half missing clears both. An id with timestamp 0, or a blank id with
                // timestamp 5, both become "" and 0.
                legacyFirstInstallTimestamp = 0L
                legacyFirstInstallId = ""
            }
            // The saved first-install fields keep their defaults here. The install id is looked up
            // only for a non-blank legacyTopazId, and a null or blank answer becomes "".
            LegacyAnalyticsIdentity(
                legacyFirstInstallId = legacyFirstInstallId,
                legacyFirstInstallTimestamp = legacyFirstInstallTimestamp,
                legacyInstallId =
                    legacyTopazId
                        ?.takeIf { it.isNotBlank() }
                        ?.let { PlatformIdentification.getLegacyInstallId(context, it) }
                        .takeUnless { it.isNullOrBlank() }
                        .orEmpty(),
                buildNumber = PlatformIdentification.getBuildNumber(context),
            )
        } catch (error: Exception) {
            // A failure in any read drops the values already read. The identity comes back fully
            // empty, never partly filled.
            Log.e(TAG, "Failed to read the legacy analytics identity; answering an empty batch.", error)
            LegacyAnalyticsIdentity()
        }

    /** Returns the Platform device id, or an empty string if it cannot be read. */
    fun deviceId(context: Context): String =
        try {
            // Any exception becomes an empty string, so callers cannot tell a failed read from an
            // empty id.
            PlatformIdentification.getPlatformDeviceId(context)
        } catch (error: Exception) {
            Log.e(TAG, "Failed to read the Platform device id.", error)
            ""
        }
}
