package com.beltatia.ageassurance_unity

/**
 * Callback interface for Age Assurance ad identifier results in Unity
 */
interface IAgeAssuranceAdIdCallback {
    /**
     * Called when ad identifier limitation check completes
     * @param shouldLimit true if the identifier should be limited
     */
    fun onResult(shouldLimit: Boolean)
}
