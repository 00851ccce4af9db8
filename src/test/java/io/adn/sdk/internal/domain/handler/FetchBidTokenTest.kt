package io.adn.sdk.internal.domain.handler

import adn.analytics.Analytics
import android.util.Base64
import androidx.datastore.core.SimpleActor
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.di.initSdkComponents
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnInitializationStatus
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A bid token request waits for the SDK's init, then gets the token built on the SDK's components. */
@RunWith(RobolectricTestRunner::class)
class FetchBidTokenTest {
    @Suppress("UNCHECKED_CAST")
    private fun g.finish(status: AdnInitializationStatus) {
        (b_3 as MutableStateFlow<AdnInitializationStatus>).value = status
    }

    @Test
    fun theTokenComesOnceInitSucceedsAndNotAfterAFailedInit() {
        initSdkComponents(RuntimeEnvironment.getApplication())
        val initStatus = g(12)
        val tokens = LinkedBlockingQueue<String>()
        SimpleActor(AdnAdPlacement.REWARDED, { tokens.add(it) }, initStatus).fetch()
        SimpleActor(AdnAdPlacement.REWARDED, { tokens.add(it) }, initStatus).fetch()
        assertNull(tokens.poll(300, TimeUnit.MILLISECONDS))

        initStatus.finish(AdnInitializationStatus.Success)
        val first = Analytics.AnalyticsData.parseFrom(Base64.decode(tokens.poll(20, TimeUnit.SECONDS), Base64.NO_WRAP))
        val second = Analytics.AnalyticsData.parseFrom(Base64.decode(tokens.poll(20, TimeUnit.SECONDS), Base64.NO_WRAP))
        assertEquals("4.30.0", first.sdkVersion)
        assertEquals(setOf(1, 2), setOf(first.tokenIndex, second.tokenIndex))

        val failedInit = g(12)
        failedInit.finish(AdnInitializationStatus.Failure)
        SimpleActor(AdnAdPlacement.NATIVE, { tokens.add(it) }, failedInit).fetch()
        assertEquals("error:SdkInitError", tokens.poll(20, TimeUnit.SECONDS))
    }
}
