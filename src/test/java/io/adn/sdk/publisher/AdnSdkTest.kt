/*
 * Checks the SDK facade end to end under Robolectric: a bid token asked for before initialize is
 * held back and then delivered once initialize reports success. Tokens are Base64 text that parses
 * as the analytics protobuf, carrying the SDK version, a per-token index and the publisher signals
 * as JSON. The SDK's state lives for the whole process, so the order of calls matters: the signals
 * are set before the first token request, and the index checks expect 1 and then 2 from this
 * test's own requests.
 */
package io.adn.sdk.publisher

import adn.analytics.Analytics
import android.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The facade: a bid token asked for before initialize comes once the SDK is up, as adn.analytics protobuf. */
@RunWith(RobolectricTestRunner::class)
class AdnSdkTest {
    /**
     * Reverses the token's Base64 and parses the bytes as the analytics message, so each field can
     * be checked by name.
     */
    private fun decode(token: String?) = Analytics.AnalyticsData.parseFrom(Base64.decode(token, Base64.NO_WRAP))

    @Test
    fun aTokenAskedForBeforeInitComesAfterItWithThePublisherSignals() {
        val tokens = LinkedBlockingQueue<String>()
        val statuses = LinkedBlockingQueue<AdnInitializationStatus>()
        AdnSdk.setPublisherSignals(mapOf<String, Any>("level" to 12))
        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL) { tokens.add(it) }
        // A null after 300 ms shows only that no token arrived in that window while the SDK was
        // still uninitialized.
        assertNull(tokens.poll(300, TimeUnit.MILLISECONDS))
        assertTrue(AdnSdk.logSdkDebugInfo().contains("Initialization: NOT INITIALIZED"))

        AdnSdk.initialize(RuntimeEnvironment.getApplication()) { statuses.add(it) }
        // poll() without a timeout returns at once, so the Success status must already be queued
        // when initialize returns.
        assertEquals(AdnInitializationStatus.Success, statuses.poll())
        // This answers the request made before initialize; up to 20 s is allowed for the token to
        // be built.
        val first = decode(tokens.poll(20, TimeUnit.SECONDS))
        assertEquals("4.30.0", first.sdkVersion)
        assertEquals(1, first.tokenIndex)
        // The signals map is written as compact JSON, and the Int 12 stays a bare number rather
        // than a quoted string.
        assertEquals("{\"level\":12}", first.extraSignals)

        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL) { tokens.add(it) }
        // Each token takes the next index, so this one, the second of the process, carries 2.
        assertEquals(2, decode(tokens.poll(20, TimeUnit.SECONDS)).tokenIndex)
        // a second initialize answers the stored status and builds nothing again
        AdnSdk.initialize(RuntimeEnvironment.getApplication()) { statuses.add(it) }
        // As at the first initialize, poll() does not wait, so the stored status must be answered
        // before the call returns.
        assertEquals(AdnInitializationStatus.Success, statuses.poll())
        assertTrue(AdnSdk.logSdkDebugInfo().contains("Initialization: SUCCESS"))
        assertTrue(AdnSdk.logSdkDebugInfo().contains("Publisher Signal [level]: 12"))
        // a TCF mode that is no number is ignored; a numeric one is taken
        AdnSdk.setSdkParameter("tcf_mode", "abc")
        // After a value that is not a number, the debug text still shows the mode it had before.
        assertTrue(AdnSdk.logSdkDebugInfo().contains("TCF Mode: Enabled"))
        AdnSdk.setSdkParameter("tcf_mode", "2")
        assertTrue(AdnSdk.logSdkDebugInfo().contains("TCF Mode: ForceGdprOff"))
    }
}
