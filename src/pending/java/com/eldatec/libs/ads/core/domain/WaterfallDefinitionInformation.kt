/*
 * Bundles one waterfall definition with its owning waterfall's fallback flag, size, tracking id
 * and the definition's position.
 */
package com.eldatec.libs.ads.core.domain

data class WaterfallDefinitionInformation (
        val definition: WaterfallDefinition,
        val isFallback: Boolean,
        val waterfallPosition: Int,
        val waterfallSize: Int,
        val trackingId: String?
){
    companion object Factory {
        fun buildWith(cacheableWaterfall: CacheableWaterfall, waterfallDefinition: WaterfallDefinition): WaterfallDefinitionInformation {
            return WaterfallDefinitionInformation(waterfallDefinition,
            cacheableWaterfall.isFallback,
            cacheableWaterfall.indexOf(waterfallDefinition),
            cacheableWaterfall.size,
        cacheableWaterfall.trackingId)
        }
    }
}
