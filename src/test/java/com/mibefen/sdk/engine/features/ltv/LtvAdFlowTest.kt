package com.mibefen.sdk.engine.features.ltv

import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p.haeg.adnetworks.AdRequestParams
import p.haeg.adnetworks.EventType2
import p.haeg.adnetworks.LocalStore
import p.haeg.adnetworks.LtvStorage
import p.haeg.adnetworks.RemoteConfig

/** One ad's lifetime-value record as its flow keeps it. */
@RunWith(RobolectricTestRunner::class)
class LtvAdFlowTest {
    private fun params(adFormat: AdFormat) = AdRequestParams("rewarded-1", AdSdk.NONE).apply {
        creativeId = "creative-1"
        updateAdFormat(adFormat)
        mediationSdk = AdSdk.MAX
    }

    @Test
    fun aBlockedRewardedAdIsRecordedClosedWithItsOwnTriggersAndNothingAfter() {
        LocalStore.initialize(RuntimeEnvironment.getApplication())
        // with lifetime value off (the default) no flow is made and nothing is kept
        val off = LtvAdFlow()
        assertNull(off.create { })
        off.onParamsReady(params(AdFormat.REWARDED))
        RemoteConfig.sdkConfig().putString("config_js", """{"ltv":true}""")

        val flow = LtvAdFlow()
        var done = false
        flow.create { done = true }
        val params = params(AdFormat.REWARDED)
        // nothing is kept before the impression is known
        flow.onAdLoaded(null)
        flow.onParamsReady(params)
        flow.onAdClicked(null)
        flow.onAdBlocked(arrayOf(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD, AdBlockReason.BLOCKED_DOMAIN))
        runMainUntil(10_000) { done && LtvStorage.get().firstOrNull()?.ad_close_ts?.let { it > 0 } == true }
        // a click after the flow has finished changes nothing
        flow.onAdClicked(null)
        Thread.sleep(200)

        val record = LtvStorage.get().single()
        assertEquals(params.impressionUuid.toString(), record.imp_id)
        assertEquals(AdFormat.REWARDED.id, record.padf)
        assertEquals(AdSdk.MAX.id, record.mediation)
        // the engine's force close of a rewarded ad is recorded as the rewarded time limit
        assertEquals(setOf(EventType2.REWARDED_TIME_LIMIT.id, AdBlockReason.BLOCKED_DOMAIN.id), record.blocked_triggers)
        assertTrue(record.ad_loaded_ts > 0)
        assertEquals(1, record.ad_clicks)
        assertTrue(done)
    }
}
