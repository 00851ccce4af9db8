/*
 * Drives WebViewAdBlocker under Robolectric with a real WebView and a fake AdEventListener that
 * records, in told, each decision sent and each block announced. Each test first loads a debug
 * configuration of block domains into the ConfigManager singleton. It then feeds the blocker URL
 * lists as the page script would report them, or markup from an ad session. Finally it checks the
 * resulting adResult and the log. A verdict reaches the log only through sendBlockDecisions and
 * onAdBlocked.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdStateResult
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The WebView guard: what an ad's page script reports is checked against the configuration's rules. */
@RunWith(RobolectricTestRunner::class)
class WebViewAdBlockerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = WebView(activity)
    /**
     * The blocker only gets a weak reference, and the strong view field keeps the WebView
     * reachable for the whole test.
     */
    private val webView = WeakReference(view)
    /**
     * Ordered log of listener calls that the tests compare whole, so any extra call fails the
     * assertions.
     */
    private val told = mutableListOf<String>()

    private val listener = object : AdEventListener {
        // Starts false and turns true only through onBlockDetected, and isAdBlocked answers from
        // it.
        var blocked = false
        override fun isAdBlocked() = blocked
        override fun hasSentReport() = false
        override fun sendBlockDecisions(reference: WeakReference<WebView>?, decisions: List<AdDecision>, then: AdAsyncTask) {
            told.add("send ${decisions.map { it.rule }}")
            // Runs the continuation at once, so the onAdBlocked entry follows the send entry
            // within the same processMessage call.
            then.run()
        }
        override fun sendReportDecisions(reference: WeakReference<WebView>?, decisions: List<AdDecision>, withHtml: Boolean, fromUser: Boolean) = Unit
        override fun onBlockDetected() { blocked = true }
        override fun onAdBlocked(reference: WeakReference<*>?, blockReasons: Set<AdBlockReason>, statusMessage: String?, statusMessageScreen: String?) {
            told.add("blocked $blockReasons $statusMessage")
        }
        override fun onAdReported(reference: WeakReference<WebView>?, blockReasons: Set<AdBlockReason>, reportReasons: Set<AdBlockReason>, statusMessage: String?, statusMessageScreen: String?) = Unit
        override fun onBlockOnly(reference: WeakReference<WebView>?) = Unit
    }

    /**
     * The ConfigManager instance outlives a test, so each test loads its own configuration before
     * building a blocker. fold starts from AHSdkDebug(debug) and chains withBlockDomain once per
     * domain, so ("a", "b") gives AHSdkDebug(debug).withBlockDomain("a").withBlockDomain("b").
     */
    private fun configure(debug: Boolean, vararg domains: String) = ConfigManager.getInstance().load(
        AHSdkConfiguration.Builder("key")
            .withDebugConfig(domains.fold(AHSdkDebug(debug)) { acc, domain -> acc.withBlockDomain(domain) })
            .build()
    )

    @Test
    fun aPageThatLoadsFromABlockedDomainBlocksItsAdOnce() {
        // Mixed case and a trailing dot: the test expects the host IMG.Blocked.Example to match
        // anyway and the rule to be reported as blocked.example.
        configure(true, "Blocked.Example.")
        val blocker = WebViewAdBlocker(null, listener)

        // Only a fine host, so there is no block yet and the log stays empty.
        assertFalse(blocker.processRequests(webView, org.json.JSONArray("""[{"url":"https://cdn.fine.example/a.js"}]""")))
        blocker.processMessage(webView, """[{"url":"https://cdn.fine.example/a.js"},{"url":"https://IMG.Blocked.Example/b.png"}]""")

        assertEquals(AdStateResult.BLOCKED, blocker.adResult.adStateResult)
        // One send naming the matched rule, then one block carrying BLOCKED_DOMAIN with the rule
        // as its status message.
        assertEquals(listOf("send [blocked.example]", "blocked [BLOCKED_DOMAIN] blocked.example"), told)
        // once blocked, later messages are not evaluated again
        assertTrue(blocker.processUrlSet(webView, setOf("https://other.blocked.example/c.js")))
        // processUrlSet answered true yet logged nothing, so the block was neither sent nor
        // announced again.
        assertEquals(2, told.size)
    }

    @Test
    fun lookalikeHostsOtherTypesAndNonDebugRulesDoNotBlock() {
        configure(true, "blocked.example")
        val blocker = WebViewAdBlocker(null, listener)
        // One host only ends with the domain text and the other only starts with it, and both must
        // stay unmatched.
        blocker.processMessage(webView, """[{"url":"https://notblocked.example/a.js"},{"url":"https://blocked.example.evil.test/b.js"}]""")
        // the script's null answer is dropped before parsing
        blocker.processMessage(webView, """null""")
        assertEquals(AdStateResult.UNKNOWN, blocker.adResult.adStateResult)

        // outside debug mode the publisher's block domains do not apply
        configure(false, "blocked.example")
        val other = WebViewAdBlocker(null, listener)
        other.processMessage(webView, """[{"url":"https://cdn.blocked.example/a.js"}]""")
        assertEquals(AdStateResult.UNKNOWN, other.adResult.adStateResult)
        // Neither blocker sent a decision or announced a block.
        assertTrue(told.isEmpty())
    }

    @Test
    fun anAdsMarkupIsSearchedForBlockedUrlsWhenItsWebViewIsChecked() {
        configure(true, "blocked.example")
        val blocker = WebViewAdBlocker(null, listener)
        // checkAds takes the markup from this session; of its two URLs, only the image's host lies
        // under blocked.example.
        blocker.setAdSession(object : AdContent {
            override fun getAdIdentifier() = "creative-7"
            override fun extractWebViewContent(reference: WeakReference<WebView>?) =
                """<a href="https://click.fine.example/x"><img src="https://cdn.blocked.example/i.png"></a>"""
        })
        blocker.checkAds(webView)
        assertEquals(AdStateResult.BLOCKED, blocker.adResult.adStateResult)
        // Exactly one reason, because the blocked image gives BLOCKED_DOMAIN and the fine click
        // link adds none.
        assertEquals(setOf(AdBlockReason.BLOCKED_DOMAIN), blocker.adResult.blockReasons)
    }
}
