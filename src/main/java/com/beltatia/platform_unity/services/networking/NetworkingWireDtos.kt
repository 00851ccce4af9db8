package com.beltatia.platform_unity.services.networking

import java.util.concurrent.TimeUnit

/** Converts milliseconds to whole seconds, truncating. */
internal fun millisecondsToSeconds(milliseconds: Long): Int =
    TimeUnit.MILLISECONDS.toSeconds(milliseconds).toInt()
