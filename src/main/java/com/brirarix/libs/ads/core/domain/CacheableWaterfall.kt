package com.brirarix.libs.ads.core.domain

/**
 * Evaluates to 600,000; the L suffix makes the whole product a Long.
 */
private const val maxWaterfallRunningTime = 10 * 60 * 1000L   // 10 minutes in milliseconds
private const val noCache = -1
