package com.beltatia.platform.utilities.filesystem

import com.beltatia.platform.api.PlatformBindingApi

/**
 * The one failure a [FileSystem] returns. A [FileSystem] never throws; it returns an
 * [com.beltatia.platform.api.Outcome.Failure] carrying this.
 *
 * @property message a human-readable description of the failure.
 * @property cause the underlying throwable, when there was one.
 */
@PlatformBindingApi
data class FileSystemFailure(
    val message: String,
    val cause: Throwable? = null,
)
