package com.beltatia.platform.services.trackingtransparency

/**
 * The ads-identifier seam for the tracking-transparency services.
 *
 * **Convention:** Implementations must not throw. Wrap platform calls in try/catch and return a
 * sentinel value such as an empty string. The TT services depend on [AdvertisingIdProvider];
 * every platform call lives only in its concrete implementation.
 *
 * **Threading:** [readAdvertisingId] performs a blocking Google Play Services call and must be
 * invoked off the main thread; the services honor that through an injected [java.util.concurrent.Executor].
 *
 * The main production implementation is [PlayServicesAdvertisingIdProvider], backed by the Google
 * Play Services `AdvertisingIdClient` API.
 */
interface AdvertisingIdProvider {
    /** The advertising ID, or an empty string if it cannot be retrieved. Blocks — call off the main thread. */
    fun readAdvertisingId(): String

    /** Whether the user has opted out of ad tracking ("limit ad tracking"). */
    fun readLimitAdTrackingEnabled(): Boolean
}
