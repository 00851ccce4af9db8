package p.haeg.banner

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p.haeg.adnetworks.LocalStore

/** The abnormal ads of an earlier session, read back to be sent. */
@RunWith(RobolectricTestRunner::class)
class AbNormalAdStoreTest {
    @Test
    fun anAdWhoseCreativeWasAlsoShownAsAnotherAdTypeIsReadOnce() {
        LocalStore.initialize(RuntimeEnvironment.getApplication())
        val store = AbNormalAdStore.getInstance()
        // one creative of one unit and format, shown as two ad types in an earlier session: two groups
        for (type in 1..2) {
            store.recordAd(AbNormalAd().apply {
                pimp_id = "earlier-session"
                imp_id = "impression-$type"
                creative_id = "creative"
                unit_id = "unit"
                ad_type = type
                display_time = 1_000L + type
            })
        }
        assertEquals(listOf("impression-1", "impression-2"), store.loadUnsentAds().second.map { it.imp_id })
    }
}
