package com.beltatia.platform_unity.services.accountrecovery

import android.content.Context
import android.content.pm.PackageManager

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform_unity.logging.BridgeLog

/**
 * Unity-side metadata for the Google Sign-In flow: the `webClientId` lookup from the
 * application manifest.
 */
internal object GoogleSignInUnityMetaData {

  private val log = BridgeLog(PlatformService.ACCOUNT_RECOVERY)

  /**
   * AndroidManifest metadata key the Unity package writes its Google Web
   * Client ID under.
   */
  internal const val WEB_CLIENT_ID_KEY =
    "com.beltatia.platform.googlesignin.unity.WEB_CLIENT_ID"

  private const val LOG_PREFIX = "[GoogleSignIn]"

  /**
   * Reads the Google OAuth Web Client ID. Returns `null` when no valid
   * client ID is present or reading it fails.
   */
  fun webClientId(context: Context): String? {
    // Any failure returns null rather than reaching the caller.
    return try {
      val packageName = context.packageName
      log.d("$LOG_PREFIX Getting OAuth client ID for package: $packageName")

      // Throws when the package is not found; the catch below turns that into null.
      val appInfo = context.packageManager.getApplicationInfo(
        packageName,
        PackageManager.GET_META_DATA,
      )
      // metaData is null when the manifest declares no meta-data; getString gives null when the
      // key is absent or holds a non-string.
      val unityOAuthClientId = appInfo.metaData?.getString(WEB_CLIENT_ID_KEY)

      when {
        // An empty value counts as missing, so callers never get an empty client ID.
        !unityOAuthClientId.isNullOrEmpty() -> {
          log.d("$LOG_PREFIX Using WEB_CLIENT_ID from Unity manifest: $unityOAuthClientId")
          unityOAuthClientId
        }
        else -> {
          log.e("$LOG_PREFIX No valid OAuth client ID found in Unity manifest")
          log.e(
            "$LOG_PREFIX Sign in with Google will not work until " +
              "$WEB_CLIENT_ID_KEY is set in the Unity manifest.",
          )
          null
        }
      }
    } catch (e: Exception) {
      log.e("$LOG_PREFIX Error reading OAuth client ID from Unity configuration", e)
      log.e("$LOG_PREFIX Exception type: ${e.javaClass.simpleName}")
      log.e("$LOG_PREFIX Exception message: ${e.message}")
      null
    }
  }
}
