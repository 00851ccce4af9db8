/*
 * Holds an account import result for Gson serialization, defaulting to skipped with no failed
 * steps.
 */
package com.beltatia.platform_unity.platform

import com.google.gson.annotations.SerializedName

data class AccountImportReport(
    @SerializedName("skipped") val skipped: Boolean = true,
    @SerializedName("failedSteps") val failedSteps: List<String> = emptyList(),
)
