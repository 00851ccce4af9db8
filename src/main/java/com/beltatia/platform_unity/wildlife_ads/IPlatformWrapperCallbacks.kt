package com.beltatia.platform_unity.wildlife_ads

/**
 * Callbacks Unity implements to answer [UnityPlatformWrapper]'s getters and to receive its
 * analytics events. Only primitives, Strings and String arrays cross the bridge.
 */
interface IPlatformWrapperCallbacks {
    fun interface SendAnalyticsEventCallback {
        /** keys[i] pairs with values[i]. */
        fun sendEvent(name: String, keys: Array<String>, values: Array<String>)
    }

    fun interface BooleanCallback {
        fun getValue(): Boolean
    }

    fun interface StringCallback {
        fun getValue(): String?
    }

    fun interface IntCallback {
        fun getValue(): Int
    }

    fun interface LongCallback {
        fun getValue(): Long
    }
}
