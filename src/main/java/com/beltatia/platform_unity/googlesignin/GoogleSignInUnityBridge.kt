/*
 * Connects Unity to a GoogleSignInService. initialize reads the web client ID from the app's
 * manifest meta-data. It then stores the activity, the Unity callback and a new service built with
 * that ID. signIn and signOut only run after a successful initialize: they check the stored state,
 * start the service call and return true once it has started, and the outcome reaches Unity later
 * through the callback. The getters and availability checks read the service's state and give null
 * or false before initialization.
 */
package com.beltatia.platform_unity.googlesignin

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import androidx.annotation.Keep

import com.beltatia.platform.googlesignin.GoogleSignInService

/**
 * Unity Bridge for Google Sign-In functionality.
 * 
 * Reads its configuration from the Unity manifest.
 */
object GoogleSignInUnityBridge {
    
    private const val TAG = "GoogleSignInUnityBridge"

    /**
     * Assigned only by initialize and null until then, so every reader goes through a null-checked
     * call.
     */
    private var googleSignInService: GoogleSignInService? = null

    private var activity: Activity? = null

    private var unityCallback: IGoogleSignInCallback? = null
    
    /**
     * Set only after a client ID was found and the service was built; signIn and signOut return
     * false while it is false.
     */
    private var isInitialized = false

    //region Public API
    @JvmStatic
    fun getGoogleId(): String? = googleSignInService?.getGoogleId()

    @JvmStatic
    fun getIdToken(): String? = googleSignInService?.getIdToken()
    //endregion

    //region Private Methods
    private fun getServerClientId(context: Context): String? {
        // Any exception from the package lookup is logged and becomes null, so initialize treats
        // it the same as a missing key.
        try {
            val packageName = context.packageName
            Log.d(TAG, "Getting OAuth client ID for package: $packageName")
            
            val applicationInfo = context.packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            
            // metaData is null when the manifest declares no meta-data, and takeIf turns a blank
            // value into null, so a missing or empty WEB_CLIENT_ID both reach the error branch.
            val serverClientId = applicationInfo.metaData
                ?.getString("com.beltatia.platform.googlesignin.unity.WEB_CLIENT_ID")?.takeIf { it.isNotEmpty() }
            
            if (serverClientId != null) {
                Log.d(TAG, "Using WEB_CLIENT_ID from Unity manifest: $serverClientId")
                return serverClientId
            } else {
                Log.e(TAG, "No valid OAuth client ID found in Unity manifest")
                Log.e(TAG, "Sign in with Google will not work until com.beltatia.platform.googlesignin.unity.WEB_CLIENT_ID is set in the Unity manifest.")
                return null
            }
            
        } catch (e: Exception) {
            // Provide detailed error information for debugging
            Log.e(TAG, "Error reading OAuth client ID from Unity configuration", e)
            Log.e(TAG, "Exception type: ${e.javaClass.simpleName}")
            Log.e(TAG, "Exception message: ${e.message}")
        }
        return null
    }
    //endregion

    //region Unity Public API
    @Suppress("unused")
    @Keep
    @JvmStatic
    fun initialize(activity: Activity, callback: IGoogleSignInCallback) : Boolean {
        // A missing client ID returns false before any field is assigned; an exception from
        // building the service is caught and also returns false.
        return try {
            val serverClientId = getServerClientId(activity)
            if (serverClientId == null) {
                Log.e(TAG, "Failed to get server client ID")
                return false
            }
            
            unityCallback = callback
            this.activity = activity
            this.googleSignInService = GoogleSignInService(activity, serverClientId)
            
            // Set last, after the service constructor has returned, so it is true only when
            // construction did not throw.
            isInitialized = true
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize Unity Google Sign-In Bridge", e)
            false
        }
    }

    
    @Suppress("unused")
    @Keep
    @JvmStatic
    fun isAvailable(): Boolean = isInitialized && (googleSignInService?.isAvailable == true)
    
    @Suppress("unused")
    @Keep
    @JvmStatic
    fun isSignedIn(): Boolean = googleSignInService?.isSignedIn() ?: false

    @Suppress("unused")
    @Keep
    @JvmStatic
    fun signIn(): Boolean {
        if (!isInitialized) {
            Log.e(TAG, "Unity Google Sign-In Bridge not initialized")
            return false
        }

        val service = googleSignInService
        if (service == null) {
            Log.e(TAG, "Google Sign-In service not available")
            return false
        }

        // Copied to a local because a mutable object property cannot be smart-cast after a null
        // check.
        val currentActivity = activity
        if (currentActivity == null) {
            Log.e(TAG, "Activity not available for credential request")
            // Only this missing-activity case and a thrown start report failure to Unity; the
            // earlier early returns only log.
            unityCallback?.OnSignInFailure("Activity not available")
            return false
        }

        return try {
            // True means the request was started; success or failure reaches Unity only through
            // these lambdas, which read unityCallback when they run.
            service.signIn(
                activity = currentActivity,
                onSuccess = { googleId, jwtToken -> unityCallback?.OnSignInSuccess(googleId, jwtToken) },
                onFailure = { error -> unityCallback?.OnSignInFailure(error) }
            )
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start Google Sign-In", e)
            unityCallback?.OnSignInFailure("Failed to start Google Sign-In: ${e.message}")
            false
        }
    }
    
    @Suppress("unused")
    @Keep
    @JvmStatic
    fun signOut(): Boolean {
        if (!isInitialized) {
            Log.e(TAG, "Unity Google Sign-In Bridge not initialized")
            return false
        }

        // Unlike signIn, signOut requires a callback and captures it, so results go to the
        // callback present when signOut was called.
        val callback = unityCallback
        if (callback == null) {
            Log.e(TAG, "Unity callback not available")
            return false
        }

        val service = googleSignInService
        if (service == null) {
            Log.e(TAG, "Google Sign-In service not available")
            return false
        }

        service.signOut(
            onSuccess = { callback.OnSignOutSuccess() },
            onFailure = { error -> callback.OnSignOutFailure(error) }
        )
        // True only means the request was handed to the service; the result arrives through
        // OnSignOutSuccess or OnSignOutFailure.
        return true
    }
    //endregion
}
