package com.beltatia.ageassurance_unity

import android.content.Context
import android.util.Log
import com.beltatia.ageassurance.AgeAssuranceManager
import com.beltatia.ageassurance.AgeSignalsError
import com.beltatia.ageassurance.AgeVerificationStatus
import com.beltatia.ageassurance.IAgeAssuranceManager
import com.beltatia.ageassurance.IConfigurationManager
import com.beltatia.platform_unity.ageassurance.IAgeAssuranceCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Unity JNI Bridge for Age Assurance
 * Provides a simplified interface for Unity C# integration
 */
object AgeAssuranceUnityBridge {
    /**
     * This state is shared by every caller of the object. Each successful initialize replaces the
     * manager.
     */
    private var ageAssuranceManager: IAgeAssuranceManager? = null
    private var isInitialized = false

    private const val TAG = "AgeAssuranceUnityBridge"

    /**
     * Initialize the Age Assurance Unity Bridge
     * @param configurationManager The configuration manager instance
     * @return true if initialization successful
     */
    @JvmStatic
    fun initialize(configurationManager: IConfigurationManager): Boolean {
        return try {
            // The field is assigned only after the constructor returns. If construction throws,
            // any manager and flag from an earlier call stay as they were.
            ageAssuranceManager = AgeAssuranceManager(configurationManager = configurationManager)
            isInitialized = true
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize Age Assurance Unity Bridge")
            false
        }
    }

    /**
     * Get the cached Age Assurance configuration
     * @return JSON serialized configuration cache, or an empty string if not available
     */
    @JvmStatic
    fun getAgeAssuranceConfigurationCache(): String {
        // This method only checks whether a manager exists, not the initialized flag. A missing
        // manager or a missing cache both give the empty string.
        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return ""
        }
        val ageAssuranceConfigurationCache = manager.ageAssuranceConfigurationCache
        if(ageAssuranceConfigurationCache == null){
            Log.e(TAG, "AgeAssurance configuration not in cache")
            return ""
        }

        // Builds a flat object for the C# side, for example
        // {"forceAdIdSwap":true,"skipAgeCheck":false,"regionAllowlist":[{"country":"US","region":""}]}.
        // An empty allowlist still yields an empty array.
        return JSONObject().apply {
            val customCountries = JSONArray()
            ageAssuranceConfigurationCache.regionAllowlist.forEach { customCountry ->
                val countryObj = JSONObject().apply {
                    put("country", customCountry.country)
                    // A null region is written as an empty string because putting a null value in
                    // JSONObject removes the key, so each allowlist entry always carries both
                    // "country" and "region".
                    put("region", customCountry.region ?: "")
                }
                customCountries.put(countryObj)
            }
            put("forceAdIdSwap", ageAssuranceConfigurationCache.forceAdIdSwap)
            put("skipAgeCheck", ageAssuranceConfigurationCache.skipAgeCheck)
            put("regionAllowlist", customCountries)
        }.toString()
    }

    /**
     * Get the age lower bound from the age signals API
     * @return age lower bound in years, or -1 if not available
     */
    @JvmStatic
    fun getAgeLower(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        // A null bound and an uninitialized bridge both give -1, so callers cannot tell them
        // apart.
        return manager.ageLower ?: -1
    }

    /**
     * Get the age upper bound from the age signals API
     * @return age upper bound in years, or -1 if not available
     */
    @JvmStatic
    fun getAgeUpper(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        return manager.ageUpper ?: -1
    }

    /**
     * Get the geolocation cached value
     * @return JSON serialized geolocation cache, or an empty string if not available
     */
    @JvmStatic
    fun getGeolocationCache(): String {

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return ""
        }
        val geolocationCache = manager.geolocationCache
        if(geolocationCache == null){
            Log.e(TAG, "Geolocation not in cache")
            return ""
        }

        return JSONObject().apply {
            put("countryCode", geolocationCache.countryCode)
            put("countryName", geolocationCache.countryName)
            put("regionCode", geolocationCache.regionCode)
            put("regionName", geolocationCache.regionName)
            put("cityName", geolocationCache.cityName)
            put("timeZone", geolocationCache.timeZone)
            put("ipAddress", geolocationCache.ipAddress)
            // The timestamp is passed through as stored, in milliseconds, so the C# side can judge
            // how old the cache is.
            put("timestampMilliseconds", geolocationCache.timestampMilliseconds)
        }.toString()
    }

    /**
     * Get the resolution status from the manager
     * @return the resolution status as its Int value, or -1 if not available
     */
    @JvmStatic
    fun getResolutionStatus(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        // Unlike verificationStatus, resolutionStatus is read without a null fallback.
        return manager.resolutionStatus.value
    }

    /**
     * Get the age verification status from the age signals API
     * @return the verification status (corresponding to AgeVerificationStatus Int enum values) or -1
     * if not available
     */
    @JvmStatic
    fun getVerificationStatus(): Int {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return -1
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return -1
        }

        // A null status gives -1, the same value used when the bridge is not ready.
        return manager.verificationStatus?.value ?: -1
    }

    /**
     * Check if age verification is available
     * @return true if the bridge has been initialized
     */
    @JvmStatic
    fun isAgeVerificationAvailable(): Boolean {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return false
        }

        // This reports only the initialized flag and does not consult the manager.
        return true
    }

    @JvmStatic
    fun isChild(): Boolean{
        // A false result here also covers the uninitialized case, so it does not by itself mean
        // the user is not a child.
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return false
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return false
        }

        return manager.isChild()
    }

    /**
     * Check if should limit ad tracking
     */
    @JvmStatic
    fun isLimitingAdIdentifier(): Boolean {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return false
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return false
        }

        return manager.isLimitingAdIdentifier()
    }

    /**
     * Opens the settings through the Age Assurance manager
     */
    @JvmStatic
    fun openSettings(context: Context) {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            return
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            return
        }

        manager.openSettings(context)
    }

    /**
     * Requests the age signals and reports the result through the given callback
     */
    @JvmStatic
    fun requestAgeSignals(context: Context, callback: IAgeAssuranceCallback?) {
        if (!isInitialized) {
            Log.e(TAG, "Age Assurance Unity Bridge not initialized")
            // Early failures still reach the callback, so the C# side gets an answer on every
            // path. The -1 code marks errors raised by this bridge.
            callback?.OnRequestAgeSignalsFailure(-1, "unity bridge not initialized")
            return
        }

        val manager = ageAssuranceManager
        if (manager == null) {
            Log.e(TAG, "Age Assurance manager not available")
            callback?.OnRequestAgeSignalsFailure(-1, "manager not available")
            return
        }

        // Exceptions thrown while starting the request are turned into a -1 failure that carries
        // the exception message.
        try {
            manager.requestAgeSignals(
                context = context,
                onSuccess = { lower: Int?, upper: Int? ,status: AgeVerificationStatus? ->
                    callback?.OnRequestAgeSignalsSuccess(
                        lower ?: -1, //Use -1 as a default similar to other unity bridge methods
                        upper ?: -1,
                        status?.value ?: -1
                    )
                },
                onFailure = { error: AgeSignalsError, _: Boolean ->
                    callback?.OnRequestAgeSignalsFailure(
                        error.code,
                        error.description
                    )
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to request age signals", e)
            callback?.OnRequestAgeSignalsFailure(-1, "Failed to request age signals: ${e.message}")
        }
  }
}
