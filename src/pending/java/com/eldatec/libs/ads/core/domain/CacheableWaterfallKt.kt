@file:JvmName("CacheableWaterfallKt")

package com.eldatec.libs.ads.core.domain

// region Run
private const val maxWaterfallRunningTime = 600000L
private const val noCache = -1
// endregion

// region Tags
private const val tagLog = "Waterfall"
// endregion
