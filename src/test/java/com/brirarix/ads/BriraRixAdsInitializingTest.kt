package com.brirarix.ads

import android.app.Activity
import com.beltatia.testing.Waiting.runMainAfterWorkers
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.UserType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer
import java.util.concurrent.CopyOnWriteArrayList

/** The player's values the game sets through the facade while the SDK initializes. */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdsInitializingTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The facade stopped at the end, so it asks and logs nothing after the test. */
    @After
    fun stopTheFacade() = BriraRixAds.stop()

    @Test
    fun theUserIdTagsAndUserTypeSetWhileInitializingReachTheSdkSession() {
        BackendServer.start()
        val sent = CopyOnWriteArrayList<Map<String, Any>>()
        BriraRixAds.addAnalytics(object : Analytics {
            override fun sendEvent(eventName: String, eventParams: Map<String, Any>) {
                if (eventName == "ads:initialization-routine-finished") sent.add(eventParams)
            }
        })
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        // Set once the SDK is made, before its configuration is in and its initialization ends.
        BriraRixAds.updateCustomUserId("player-2")
        BriraRixAds.updateCustomSegmentationTags(setOf("vip"))
        BriraRixAds.updateUserTypeProvider(object : UserTypeProvider {
            override fun get() = UserType.PAYING_USER_USER_TYPE
        })
        runMainUntil(60_000) { initialized && sent.isNotEmpty() }
        runMainAfterWorkers()

        // The SDK's events (as its bid requests and configuration requests) carry what the game set last.
        val params = sent.last()
        assertEquals("player-2", params["custom_user_id"])
        assertEquals("[\"vip\",\"${UserType.PAYING_USER_USER_TYPE.toTrackingValue()}\"]", params["customSegmentationTags"])
        assertEquals(UserType.PAYING_USER_USER_TYPE.toTrackingValue(), params["userType"])
    }
}
