/*
 * Puts Failure into the b_3 flow of a g built with 12 and runs SimpleActor's fetch for a native
 * placement. It then expects the callback to receive error:SdkInitError within 20 s.
 */
package io.adn.sdk.internal.domain.handler

import androidx.datastore.core.SimpleActor
import com.moloco.sdk.acm.services.g
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnInitializationStatus
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A bid token request after a failed init gets the init error, not a token. */
@RunWith(RobolectricTestRunner::class)
class FetchBidTokenTest {
    /**
     * The unchecked cast below can't check the flow's type argument at run time, hence the
     * suppression.
     */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun afterAFailedInitTheCallbackGetsTheInitError() {
        val failedInit = g(12)
        (failedInit.b_3 as MutableStateFlow<AdnInitializationStatus>).value = AdnInitializationStatus.Failure
        // The callback may run on another thread, so tokens are queued and polled with a 20 s
        // limit; null on timeout fails the check.
        val tokens = LinkedBlockingQueue<String>()
        SimpleActor(AdnAdPlacement.NATIVE, { tokens.add(it) }, failedInit).fetch()
        assertEquals("error:SdkInitError", tokens.poll(20, TimeUnit.SECONDS))
    }
}
