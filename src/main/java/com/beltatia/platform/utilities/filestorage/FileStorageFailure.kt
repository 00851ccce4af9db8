package com.beltatia.platform.utilities.filestorage

import com.beltatia.platform.api.PlatformBindingApi

/** A failure reported by [FileStorage]. */
@PlatformBindingApi
data class FileStorageFailure(
    val message: String,
    val cause: Throwable? = null,
)
