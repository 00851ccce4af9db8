/*
 * Holds the sampling strategy for mean background detection, with equality and hash based on that
 * strategy alone; the minimum content dimension is fixed at 35.
 */
package io.bidmachine.rendering.internal.meanbackground

import com.google.android.gms.internal.ads.zzar

internal class MeanBackgroundConfig(samplingStrategy: zzar) {

    val samplingStrategy: zzar = samplingStrategy

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeanBackgroundConfig) return false

        if (samplingStrategy != other.samplingStrategy) return false

        return true
    }

    override fun hashCode(): Int {
        // Seed 35 is the fixed minimum content dimension also shown by toString.
        var result = 35
        result = 31 * result + samplingStrategy.hashCode()
        return result
    }

    override fun toString(): String {
        return "Config(minContentDimensionPx=35, samplingStrategy=$samplingStrategy)"
    }
}
