/*
 * Joins cached providers into one comma-separated string, using each element's string form.
 */
@file:JvmName("MergeWaterfallServiceKt")

package com.eldatec.libs.ads.core.domain.waterfalls

fun List<CachedProvider>.toTrackingValue(): String = joinToString(",")
