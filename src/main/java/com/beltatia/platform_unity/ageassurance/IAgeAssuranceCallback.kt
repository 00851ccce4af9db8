/*
 * Receives age signal results from the bridge, with -1 marking missing values.
 */
package com.beltatia.platform_unity.ageassurance

interface IAgeAssuranceCallback {
    fun OnRequestAgeSignalsSuccess(ageLower: Int, ageUpper: Int, status: Int)
    fun OnRequestAgeSignalsFailure(errorCode: Int, errorMessage: String)
}
