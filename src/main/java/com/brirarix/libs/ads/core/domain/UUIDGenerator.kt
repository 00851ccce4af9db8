package com.brirarix.libs.ads.core.domain

interface UUIDGenerator {
    /**
     * Supplies string identifiers that WaterfallBuilder hands to CacheableWaterfall.
     */
    fun next(): String
}
