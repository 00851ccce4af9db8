/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.b: b.b is the crash report
 * database's DAO (its statements in the fields the crash store's callables read) and io.adn's data source
 * module (each data source built once, on first read, by the DI's factory; the encryptor and the remote init
 * config cache held as Lazy in g and d_3); b.b.a, io.adn's one-object use cases (the app lifecycle observer's
 * registration, a native ad's asset step), its services module (the network status service), the fullscreen
 * lifecycle executor, the handlers' load timer and the fullscreen scene asset use case (on the scene loader).
 * Only the members the callers use.
 */
package io.bidmachine

import android.app.Activity
import com.moloco.sdk.acm.db.DeleteOldestReportsStatement
import com.moloco.sdk.internal.error.crash.data.local.ClearReportCallable
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb_Impl
import com.moloco.sdk.internal.error.crash.data.local.HoldBackReportCallable
import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.repository.AppLifecycleObserver
import io.adn.sdk.internal.data.repository.AppLifecycleObserverRegisterBlock
import io.adn.sdk.internal.data.repository.FullscreenAdSceneLoaderImpl
import io.adn.sdk.internal.data.repository.NativeAdLoaderImpl
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdMetadata
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.ktor.http.execute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class b {
    /** The crash report DAO of [CrashReportDb_Impl], or io.adn's data source module. */
    internal class b private constructor() {
        lateinit var a_1: CrashReportDb_Impl
        lateinit var b: DeleteOldestReportsStatement
        lateinit var c: DeleteOldestReportsStatement
        lateinit var d_3: Any
        lateinit var e: DeleteOldestReportsStatement
        lateinit var f: DeleteOldestReportsStatement
        lateinit var g: Any

        constructor(a: CrashReportDb_Impl) : this() {
            a_1 = a
            b = DeleteOldestReportsStatement(a, 7)
            c = DeleteOldestReportsStatement(a, 19)
            d_3 = DeleteOldestReportsStatement(a, 20)
            e = DeleteOldestReportsStatement(a, 21)
            f = DeleteOldestReportsStatement(a, 22)
            g = DeleteOldestReportsStatement(a, 23)
        }

        private var sources: ((Int) -> Lazy<Any?>)? = null
        private val built = HashMap<Int, Lazy<Any?>>()

        /** The data source module: [factory] gives the lazy source of each of the DI factory's ids. */
        constructor(factory: (Int) -> Lazy<Any?>) : this() {
            sources = factory
            g = factory(7)
            d_3 = factory(4)
        }

        private fun source(id: Int): Any? = synchronized(built) { built.getOrPut(id) { sources!!(id) } }.value

        val remoteDataSource: RemoteDataSource get() = source(6) as RemoteDataSource
        val privacyDataSource: PrivacyDataSource get() = source(5) as PrivacyDataSource
        val systemInfoDataSource: SystemInfoDataSource get() = source(2) as SystemInfoDataSource
        val appInfoDataSource: AppInfoDataSource get() = source(3) as AppInfoDataSource
        val advertisingIdsDataSource: AdvertisingIdsDataSource get() = source(1) as AdvertisingIdsDataSource

        /** Counts a failed delivery attempt of the report [id]. */
        suspend fun countFailedAttempt(id: Long) {
            execute(a_1, ClearReportCallable(this, id, 0))
        }

        /** Holds the report [id] back until [notBeforeMs]. */
        suspend fun holdBackUntil(notBeforeMs: Long, id: Long) {
            execute(a_1, HoldBackReportCallable(this, notBeforeMs, id))
        }

        /** [a] is typed Any, so the type behind it is fixed only by the constructor that was used. */
        internal class a(@JvmField var a: Any?) {
            /** The services module: the network status service, built on first use. */
            constructor(networkStatusService: Lazy<NetworkStatusServiceImpl>) : this(networkStatusService as Any?)

            /** Class id 18, a fullscreen ad's or scene's lifecycle executor: [a] holds the events already run. */
            constructor(classId: Int) : this(if (classId == 18) LinkedHashSet<Any>() else null)

            /** Class id 19, an ad handler's load timer: [a] holds its running Job, null when none. */
            constructor(classId: Int, @Suppress("UNUSED_PARAMETER") repeating: Boolean) : this(null)

            /** Runs [block] the first time [event] comes, never again for it. */
            @Suppress("UNCHECKED_CAST")
            fun runOnce(event: Any, block: () -> Unit) {
                if ((a as MutableSet<Any>).add(event)) block()
            }

            /** Calls [onTimeout] on the main thread after [timeoutMs], unless the job in [a] is cancelled first. */
            fun start(timeoutMs: Long, onTimeout: () -> Unit) {
                (a as Job?)?.cancel()
                a = CoroutineScope(Dispatchers.Main).launch {
                    delay(timeoutMs)
                    a = null
                    onTimeout()
                }
            }

            @Suppress("UNCHECKED_CAST")
            val networkStatusService: NetworkStatusServiceImpl
                get() = (a as Lazy<NetworkStatusServiceImpl>).value

            /** The fullscreen scene asset use case on the scene loader in [a]: a scene's asset, loaded once (the loader caches it). */
            suspend fun loadSceneAsset(activity: Activity, scene: FullscreenAdScene): Result<SceneAsset> =
                (a as FullscreenAdSceneLoaderImpl).loadSceneAssets(activity, scene)

            /** A native ad's asset step: its media loaded by the native ad loader in [a]. */
            suspend operator fun invoke(metadata: NativeAdMetadata): NativeAdEntity =
                (a as NativeAdLoaderImpl).loadNativeAdAssets(metadata)

            /** Adds the app lifecycle observer to the process lifecycle, on the main thread, the only one its registry takes. */
            suspend operator fun invoke() {
                withContext(Dispatchers.Main) { AppLifecycleObserverRegisterBlock(a as AppLifecycleObserver)() }
            }
        }
    }
}
