package com.brirarix.libs.ads.core.domain.events

enum class WaterfallType {
    primary {
        override fun isFallback(): Boolean = false

        override fun toTrackingValue(): Int {
            return 0
        }
    },
    fallback {
        override fun isFallback(): Boolean = true

        override fun toTrackingValue(): Int {
            return 1
        }
    };

    abstract fun isFallback(): Boolean
    /**
     * Tracked under isCrosspromoWaterfall: primary is 0, fallback is 1.
     */
    abstract fun toTrackingValue(): Int

    companion object {
        /**
         * Inverse of isFallback: from(true) gives fallback, from(false) gives primary.
         */
        fun from(isFallback: Boolean): WaterfallType {
            return if (isFallback) {
                fallback
            } else {
                primary
            }
        }
    }
}
