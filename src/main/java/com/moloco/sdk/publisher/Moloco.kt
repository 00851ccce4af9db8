/*
 * The SDK's entry point, written from its callers (the HTTP client's default headers carry Moloco.appKey;
 * Unity's plug-in calls initialize) with only what they use: the init request to the SDK's init endpoint
 * on the SDK's HTTP client (httpClientConfig: the app, device and SDK headers, timeouts, retries), and
 * what the init does with its answer for crash reporting: the last-known delivery switch stored for
 * the upload worker, the crash reporting service built with its store, delivery and services and
 * enabled with the answer's config, and the crash detector installed with its reporter.
 */
package com.moloco.sdk.publisher

import android.content.Context
import android.net.ConnectivityManager
import androidx.datastore.core.SimpleActor
import androidx.work.WorkManager
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.configs.CrashReportingConfig
import com.moloco.sdk.internal.error.crash.CrashDetector
import com.moloco.sdk.internal.error.crash.CrashReportingMetrics
import com.moloco.sdk.internal.error.crash.CrashReportingService
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.anr.AnrCollector
import com.moloco.sdk.internal.error.crash.anr.AnrTraceParser
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.delivery.CrashReportScheduler
import com.moloco.sdk.internal.error.crash.delivery.PendingCrashReportSender
import com.moloco.sdk.internal.http.httpClientConfig
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import io.bidmachine.AdRequest
import io.bidmachine.AdView
import io.bidmachine.l
import io.bidmachine.util.Tag
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object Moloco {
    private const val TAG = "Moloco"
    private const val INIT_URL = "https://sdkapi.dsp-api.example/v1/init"

    /** The app key of the last initialize, which the SDK's requests carry. */
    @JvmStatic
    var appKey: String? = null
        private set

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    @Volatile
    private var httpClient: HttpClient? = null

    /** Built by the first init that is answered; the crash detector's reporter reads it. */
    @Volatile
    private var crashReportingService: CrashReportingService? = null

    /**
     * Initializes the SDK for [appKey]: asks the init endpoint for the app's settings and, once answered,
     * stores whether crash delivery is on and enables crash reporting with the answer's config. An init
     * that is not answered, or whose answer holds no crash reporting config, leaves crash reporting as it was.
     */
    @JvmStatic
    fun initialize(context: Context, appKey: String) {
        this.appKey = appKey
        val app = context.applicationContext
        scope.launch {
            val (config, flags) = runCatching {
                val settings = requestInit(app)
                val crash = settings["crash_reporting"]!!.jsonObject
                CrashReportingConfig(crash["enabled"]!!.jsonPrimitive.boolean, crash["url"]!!.jsonPrimitive.content) to
                    settings["flags"]?.jsonObject.orEmpty().mapValues { it.value.jsonPrimitive.content }
            }.onFailure { MolocoLogger.error(TAG, "SDK init failed", it) }
                .getOrNull() ?: return@launch
            // The last-known config, which the upload worker reads before each delivery.
            app.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE).edit()
                .putBoolean("wm_delivery_enabled", config.enabled).apply()
            val service = crashReportingService ?: buildCrashReporting(app, flags)
            service.enable(config)
            MolocoLogger.info(TAG, "SDK initialized")
        }
    }

    /** The SDK's HTTP client, made on the first init. */
    @Synchronized
    private fun httpClient(context: Context): HttpClient = httpClient
        ?: HttpClient(OkHttp, httpClientConfig(AppInfoService(context)(), DeviceInfoService().deviceInfo()))
            .also { httpClient = it }

    /** The app's settings: the init endpoint knows the app by the app key of the client's app info header. */
    private suspend fun requestInit(context: Context): JsonObject {
        val response = httpClient(context).get(INIT_URL)
        val body = response.bodyAsText()
        check(response.status.isSuccess()) { "init answered ${response.status.value}: $body" }
        return Json.parseToJsonElement(body).jsonObject
    }

    /** The crash reporting service and its crash detector, once a process. */
    @Synchronized
    private fun buildCrashReporting(context: Context, flags: Map<String, String>): CrashReportingService {
        crashReportingService?.let { return it }
        val tunables = { CrashReportingTunables.DEFAULT }
        val store = CrashReportDataSource(AdView.a(CrashReportDb.init(context).reportDao()), tunables)
        val metrics = CrashReportingMetrics(MetricsRecorder.withNoMediation())
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val sender = PendingCrashReportSender(
            store,
            SimpleActor(httpClient(context), null),
            { AppInfoService(context)().versionName },
            { connectivity.activeNetworkInfo?.isConnected == true },
            tunables,
            metrics::recordDeliveryOutcome,
        )
        val service = CrashReportingService(
            context, AdRequest.c(), store, CrashReportScheduler(PersistentTransport(WorkManager.getInstance(context)), store),
            sender, ConfigService(flags), AppInfoService(context), DeviceInfoService(), ScreenInfoService(context),
            AdDataService(context),
            UserTrackerService(context.getSharedPreferences("moloco_sdk_preferences", Context.MODE_PRIVATE)), metrics,
            AnrCollector(Tag(context), context, AnrTraceParser(), store, metrics, tunables),
        )
        crashReportingService = service
        CrashDetector(l(MetricsRecorder.withNoMediation()) { crashReportingService }).install()
        return service
    }
}
