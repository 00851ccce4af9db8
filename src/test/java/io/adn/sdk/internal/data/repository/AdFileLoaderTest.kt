/*
 * Runs AdFileLoaderImpl against the backend server, with app storage and a metrics repository the
 * test reads back. A first load downloads the asset to a file and records one successful download.
 * Loading the same URL again gives the same path, marked fromCache, and records nothing. A failed
 * download caches nothing and is recorded as a failure, and a response that starts after 35 s
 * still loads.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.FileContentType
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer

/** An ad's assets downloaded from the stand-in CDN into the asset cache, once, and a download that fails. */
@RunWith(RobolectricTestRunner::class)
class AdFileLoaderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    /**
     * JUnit makes a new instance per test, so each test starts with fresh metrics and a fresh
     * loader.
     */
    private val metrics = AssetDownloadMetricsRepositoryImpl()
    private val loader = AdFileLoaderImpl(
        RemoteDataSource(HttpClient()),
        StorageRepositoryImpl(RuntimeEnvironment.getApplication()),
        metrics,
    )
    private val endCard = "https://cdn.ads.example/creatives/end-card.png?width=72&height=128"

    @Test
    fun anAssetIsDownloadedOnceThenServedFromTheCache() = runBlocking {
        val first = loader.loadAdFile(endCard, FileContentType.Image).getOrThrow()
        assertFalse(first.fromCache)
        assertTrue(File(first.filePath).length() > 0)
        val second = loader.loadAdFile(endCard, FileContentType.Image).getOrThrow()
        assertTrue(second.fromCache)
        assertEquals(first.filePath, second.filePath)
        // One entry only: the cache hit added no download record.
        assertEquals(listOf(true), metrics.downloadInfoQueue.map { it.downloadSuccess })
    }

    @Test
    fun aMissingFileFailsAndLeavesNothingCached() = runBlocking {
        val url = "https://cdn.ads.example/elsewhere/end-card.png"
        val missing = loader.loadAdFile(url, FileContentType.Image)
        // The failure comes back inside the Result, not thrown, and carries AssetDownloadError.
        assertEquals(AdError.AssetDownloadError, (missing.exceptionOrNull() as AdException).error)
        assertEquals(null, loader.getAdFile(url, FileContentType.Image))
        assertTrue(loader.loadAdFile("https://cdn.ads.example/creatives/video.mp4", FileContentType.Video).isSuccess)
        // The failed download is recorded first as false, then the video's download as true.
        assertEquals(listOf(false, true), metrics.downloadInfoQueue.map { it.downloadSuccess })
    }

    @Test
    fun aDownloadThatTakesOverHalfAMinuteStillLoads() = runBlocking {
        // A slow network: the CDN's answer starts after 35 s. An asset's download may take two minutes.
        val slowNetwork = HttpClient(OkHttp) {
            // The interceptor sleeps 35 s on the call's thread before passing the request on, so
            // no response can start sooner.
            engine { addInterceptor { chain -> Thread.sleep(35_000); chain.proceed(chain.request()) } }
        }
        val slowLoader = AdFileLoaderImpl(
            RemoteDataSource(slowNetwork),
            StorageRepositoryImpl(RuntimeEnvironment.getApplication()),
            metrics,
        )
        val file = slowLoader.loadAdFile(endCard, FileContentType.Image).getOrThrow()
        assertTrue(File(file.filePath).length() > 0)
    }
}
