package com.beltatia.platform.utilities.keyvaluestorage

/** Non-throwing storage failure information. */
data class KeyValueStorageFailure(
    val message: String,
    val cause: Throwable? = null,
)
