/*
 * Holds a maximum offset, a maximum sample size and a sampling strategy, with equals, hashCode and
 * toString covering all three fields in the same order.
 */
package io.bidmachine.rendering.internal.meanbackground

import com.google.android.gms.internal.ads.zzar

internal class OffsetSamplingConfig(
    maxOffsetPx: Int,
    maxSampleSizePx: Int,
    samplingStrategy: zzar
) {

    val maxOffsetPx: Int = maxOffsetPx
    val maxSampleSizePx: Int = maxSampleSizePx
    val samplingStrategy: zzar = samplingStrategy

    override fun hashCode(): Int {
        // Offset 2, size 3 and a strategy hash of 5 give (2*31+3)*31+5 = 2020.
        var result = maxOffsetPx
        result = 31 * result + maxSampleSizePx
        result = 31 * result + samplingStrategy.hashCode()
        return result
    }

    /**
     * Two configs are equal only when all three fields match, which keeps equals consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OffsetSamplingConfig) return false

        if (maxOffsetPx != other.maxOffsetPx) return false
        if (maxSampleSizePx != other.maxSampleSizePx) return false
        if (samplingStrategy != other.samplingStrategy) return false

        return true
    }

    override fun toString(): String {
        return "Config(maxOffsetPx=$maxOffsetPx, maxSampleSizePx=$maxSampleSizePx, samplingStrategy=$samplingStrategy)"
    }

}
