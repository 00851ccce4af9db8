/*
 * Own code of the SDK that its shrinker merged under the name io.ktor.utils.io.WriterJob (not ktor's
 * interface of that name, which the ktor jar on the class path holds, so the holder stands here, in the
 * package of its caller): with id 2 it holds the enabled crash reporting's endpoint and report metadata.
 * Only the members the callers use.
 */
package com.moloco.sdk.internal.error.crash

internal class WriterJob(
    @JvmField val classId: Int,
    @JvmField val a: Any?,
    @JvmField val job: Any?,
)
