/*
 * Keeps, for one ad format, a map from timeout values to the ad SDKs listed under each.
 * appendConfig adds SDKs under one timeout, and mergeWith folds in another config of the same
 * format. Both change this object and return it, so calls can be chained.
 */
package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class TimeLimitConfig(
    val adFormat: AdFormat
) {

    // Combines both maps, concatenating the SDK lists of equal timeouts
    private fun mergeMaps(
        firstMap: MutableMap<Int, List<AdSdk>>,
        secondMap: MutableMap<Int, List<AdSdk>>
    ): MutableMap<Int, List<AdSdk>> {
        // Entries with equal keys are grouped. For example, {5=[A]} and {5=[B], 10=[C]} give
        // {5=[A, B], 10=[C]}, and repeated SDKs are kept.
        return (firstMap.asSequence() + secondMap.asSequence())
            .groupBy({ it.key }, { it.value })
            .mapValues { it.value.flatten() }
            .toMutableMap()
    }

    /**
     * mergeWith replaces this map with a newly built one, so other code holding the old map does
     * not see later merges.
     */
    var timeLimitInSeconds: MutableMap<Int, List<AdSdk>> = mutableMapOf()


    fun appendConfig(timeout: Int, timeLimit: Array<AdSdk> = emptyArray()) : TimeLimitConfig {
        val originalArray = timeLimitInSeconds[timeout] ?: emptyList()
        timeLimitInSeconds[timeout] = originalArray + timeLimit
        // Removes repeats and keeps first-seen order, so appending [A, B] to [B] leaves [B, A].
        timeLimitInSeconds[timeout] = timeLimitInSeconds[timeout]?.distinct() ?: emptyList()
        return this
    }

    fun mergeWith(timeLimit: TimeLimitConfig) :TimeLimitConfig {
        // A config for a different ad format is ignored, and this one is returned unchanged.
        if (timeLimit.adFormat != adFormat) {
            return this
        }
        timeLimitInSeconds = mergeMaps(timeLimitInSeconds, timeLimit.timeLimitInSeconds)
        return this
    }

    override fun toString(): String {
        val timeLimitInSecondsString = timeLimitInSeconds.entries.joinToString(", ") { (key, value) ->
            "$key=[${value.joinToString(", ")}]"
        }
        return "TimeLimitConfig(adFormat=$adFormat, timeLimitInSeconds={$timeLimitInSecondsString})"
    }

}
