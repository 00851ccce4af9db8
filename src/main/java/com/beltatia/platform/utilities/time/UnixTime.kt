/*
 * Converts between Unix seconds and epoch milliseconds: seconds-to-millis saturates at the Long
 * limits, and millis-to-seconds truncates toward zero.
 */
package com.beltatia.platform.utilities.time

import java.util.concurrent.TimeUnit

fun epochMillisFromUnixSeconds(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

fun unixSecondsFromEpochMillis(milliseconds: Long): Long =
    TimeUnit.MILLISECONDS.toSeconds(milliseconds)
