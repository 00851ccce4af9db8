package com.brirarix.libs.ads.core.domain.waterfalls

/**
 * The cached providers as one tracking string, e.g. "[(admob, p1, 0), (generic, p2, 1)]".
 */
fun List<CachedProvider>.toTrackingValue(): String = joinToString(prefix = "[", postfix = "]")
