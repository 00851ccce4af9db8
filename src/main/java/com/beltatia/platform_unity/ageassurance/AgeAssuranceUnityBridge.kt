/*
 * Holds one process-wide age assurance manager, which initialize creates, and passes Unity's
 * static calls on to it, turning nullable results into plain ints and booleans. Each other method
 * checks isInitialized first, and all but isAgeVerificationAvailable also check the manager. On a
 * missing precondition they log an error and return -1, false or nothing, so initialize must run
 * first. The results of requestAgeSignals reach Unity through an IAgeAssuranceCallback.
 */
package com.beltatia.platform_unity.ageassurance

import android.content.Context
import android.util.Log

import com.beltatia.ageassurance.AgeAssuranceManager
import com.beltatia.ageassurance.IAgeAssuranceManager
import com.beltatia.ageassurance.PlatformEnvironment

/**
 * Unity <-> native Kotlin bridge for age assurance. Exposes static methods so Unity
 * can call it via AndroidJavaClass("com.beltatia.platform_unity.ageassurance.AgeAssuranceUnityBridge").
 */
object AgeAssuranceUnityBridge {

    private const val TAG = "AgeAssuranceUnityBridge"

    /**
     * Assigned only by a successful initialize; a later successful initialize replaces it with a
     * new manager.
     */
    private var ageAssuranceManager: IAgeAssuranceManager? = null
    /**
     * Once true, it stays true. A later initialize that throws leaves both this flag and the
     * earlier manager unchanged.
     */
    private var isInitialized: Boolean = false

    @JvmStatic
    fun getAgeLower(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        // A null bound maps to -1, the same value the guard paths return, so Unity cannot tell an
        // unknown age from an uninitialized bridge.
        return manager.ageLower ?: -1
    }

    @JvmStatic
    fun getAgeUpper(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        return manager.ageUpper ?: -1
    }

    @JvmStatic
    fun getResolutionStatus(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        // Unlike verificationStatus below, resolutionStatus is read without a null check, so only
        // the guards above produce -1 here.
        return manager.resolutionStatus.value
    }

    @JvmStatic
    fun getVerificationStatus(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        // A null verification status also yields -1.
        return manager.verificationStatus?.value ?: -1
    }

    /**
     * Resolves the environment name with PlatformEnvironment.fromValue before building the
     * manager. Any exception from that lookup or from the constructor is logged and returned as
     * false.
     */
    @JvmStatic
    fun initialize(playerId: String, environment: String): Boolean {
        return try {
            ageAssuranceManager = AgeAssuranceManager(
                playerId,
                PlatformEnvironment.fromValue(environment),
                PlatformAnalyticsAdapter(),
            )
            // Set only after the manager has been assigned, so this path never leaves the flag
            // true while the manager is null.
            isInitialized = true
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize Age Assurance Unity Bridge", e)
            false
        }
    }

    /**
     * Reports only whether initialize has succeeded and does not ask the manager anything.
     */
    @JvmStatic
    fun isAgeVerificationAvailable(): Boolean {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return false
        }
        return true
    }

    /**
     * False covers both an answer of "not a child" and a missing bridge or manager.
     */
    @JvmStatic
    fun isChild(): Boolean {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return false
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return false
        }

        return manager.isChild()
    }

    @JvmStatic
    fun openSettings(context: Context) {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return
        }

        manager.openSettings(context)
    }

    /**
     * Each failure the bridge itself detects goes to OnRequestAgeSignalsFailure with code -1. If
     * the callback is null, the results are dropped without notice.
     */
    @JvmStatic
    fun requestAgeSignals(context: Context, callback: IAgeAssuranceCallback?) {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            callback?.OnRequestAgeSignalsFailure(-1, "unity bridge not initialized")
            return
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            callback?.OnRequestAgeSignalsFailure(-1, "manager not available")
            return
        }

        try {
            // The success lambda maps null bounds and status to -1, matching the getters. The
            // failure lambda forwards the manager's own error code and description and ignores its
            // second argument.
            manager.requestAgeSignals(
                context,
                { ageLower, ageUpper, status ->
                    callback?.OnRequestAgeSignalsSuccess(
                        ageLower ?: -1,
                        ageUpper ?: -1,
                        status?.value ?: -1,
                    )
                },
                { error, _ ->
                    callback?.OnRequestAgeSignalsFailure(error.code, error.description)
                },
            )
        } catch (e: Exception) {
            // An exception that escapes the manager call is logged and reported as code -1, with
            // the exception message appended.
            Log.e(TAG, "Failed to request age signals", e)
            callback?.OnRequestAgeSignalsFailure(-1, "Failed to request age signals: ${e.message}")
        }
    }

    /**
     * Before initialize this is only logged, and the manager keeps the id that initialize gave it.
     */
    @JvmStatic
    fun setPlayerId(playerId: String) {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return
        }

        val manager = ageAssuranceManager ?: run {
            Log.e(TAG, "Age Assurance manager not available")
            return
        }

        manager.setPlayerId(playerId)
    }
}
