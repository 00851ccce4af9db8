package com.brirarix.libs.ads.core.domain.events

enum class ProviderType {
    regular {
        override fun toTrackingValue(): Int = 0
    },
    realTimeBidding {
        override fun toTrackingValue(): Int = 1
    };

    /**
     * Numeric code for tracking: regular is 0, realTimeBidding is 1.
     */
    abstract fun toTrackingValue(): Int
    companion object {
        fun from(isRtb: Boolean): ProviderType {
            return if (isRtb) realTimeBidding else regular
        }
    }
}
