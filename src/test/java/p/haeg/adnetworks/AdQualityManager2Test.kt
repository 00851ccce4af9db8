package p.haeg.adnetworks

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.InitializationFailureReason
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import stubserver.AdQualityRoutes
import stubserver.BackendServer

/** The facade starts the engine core, which reports its start and from then keeps a crash for the next start, and reports an earlier run's ANR (its own JVM: the engine starts once a process). */
@RunWith(RobolectricTestRunner::class)
class AdQualityManager2Test {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val told = mutableListOf<String>()
    private val listener = object : OnMibeFenInitializationCompleteListener {
        override fun onSuccess() { told.add("success") }
        override fun onFailure(reason: InitializationFailureReason) { told.add("failure $reason") }
    }

    private val jvmHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val handedOn = mutableListOf<Throwable>()

    @After
    fun restoreTheJvmHandler() = Thread.setDefaultUncaughtExceptionHandler(jvmHandler)

    @Test
    fun theFacadeStartsTheEngineWhoseFirstRoundLoadsTheBlockList() {
        // the app's own handler, which the engine's crash handler hands on to
        Thread.setDefaultUncaughtExceptionHandler { _, error -> handedOn.add(error) }
        val config = AHSdkConfiguration.Builder("demo-key").withDebugConfig(AHSdkDebug(true).withBlockDomain("blocked.example")).build()
        BackendServer.start()
        MibeFen.initialize(activity, config, listener)
        runMainUntil { AdQualityManager2.initState == InitState.InitializationSucceeded && told.isNotEmpty() }
        assertEquals(listOf("success"), told)
        assertEquals(InitState.InitializationSucceeded, AdQualityManager2.initState)
        assertTrue(MibeFen.isInitialized())
        assertNull(AdQualityManager2.getAnalysisSkipReason())
        assertTrue(AdQualityManager2.isDebugEnabled)
        assertEquals(setOf("blocked.example"), ConfigManager.getInstance().getBlockDomains())
        assertTrue(RemoteConfig.blockingConfig().getLong("bdTs") > 0)
        // the block list is kept: the app's next start is no first run (its lifetime-value counters go on)
        assertTrue(LocalStore.getInstance().contains("ge_bl_exist"))
        // the stored configuration reads back as the publisher gave it
        assertEquals("demo-key", com.mibefen.sdk.configuration.SdkConfigurationStore.load()?.apiKey)
        assertEquals(AdStateResult.UNKNOWN, AdQualityManager2.checkAd(Any(), AdFormat.INTERSTITIAL).adStateResult)
        // a first run's start report goes to the report collector, with the session and the app
        runMainUntil { AdQualityRoutes.reports().isNotEmpty() }
        val startup = AdQualityRoutes.reports().single()
        assertEquals("startup", startup.get("type").asString)
        assertEquals(SdkSession.sessionUuid.toString(), startup.get("pimp").asString)
        assertEquals(activity.packageName, startup.get("app").asString)
        // a crash after the start is kept for the next start's report and still reaches the app's handler
        val crash = IllegalStateException("crash after the start")
        Thread { throw crash }.apply { start(); join() }
        assertEquals(listOf<Throwable>(crash), handedOn)
        // (its report goes out now too: once the collector has it, the kept copy moves to "saved_exception_last")
        val kept = listOf("saved_exception", "saved_exception_last").map { LocalStore.getInstance().getString(it, null).orEmpty() }
        assertTrue(kept.any { it.contains("crash after the start") })

        // an earlier run's ANR, its main thread stuck in the engine's own code, read at the app's return: the SDK's
        val trace = "\"main\" prio=5 tid=1 Blocked\n  | state=S schedstat=( 0 0 0 ) utm=0 stm=0 core=0 HZ=100\n" +
            "  at p.haeg.adnetworks.AdAnalysisHandler.handleIncident(AdAnalysisHandler.kt:230)\n  at android.os.Looper.loop(Looper.java:317)\n"
        // (read once the engine's round that the return starts has ended: a report made during it is dropped)
        val traceFile = object : java.io.InputStream() {
            val text by lazy {
                for (i in 1..2_000) if (AdQualityManager2.initState != InitState.InitializationSucceeded) Thread.sleep(10)
                trace.byteInputStream()
            }
            override fun read() = text.read()
        }
        shadowOf(activity.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_ANR)
                .setTimestamp(System.currentTimeMillis() - 1_000).setTraceInputStream(traceFile).build()
        )
        Robolectric.buildActivity(Activity::class.java).setup()
        runMainUntil { AdQualityRoutes.reports().any { it.get("category")?.asString.orEmpty().endsWith("_anr") } }
        assertEquals(listOf("sdk_anr"), AdQualityRoutes.reports().mapNotNull { it.get("category")?.asString }.filter { it.endsWith("_anr") })
    }
}
