package io.adn.sdk.publisher

import androidx.lifecycle.ProcessLifecycleOwner
import com.beltatia.testing.Waiting
import io.adn.sdk.internal.data.repository.AppLifecycleObserver
import io.adn.sdk.internal.di.Room
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.AdnAuctionRoutes
import stubserver.BackendServer

/**
 * The SDK's session after initialize: the app back on the process lifecycle after longer than the remote config's
 * inactivity window starts a new one.
 */
@RunWith(RobolectricTestRunner::class)
class AdnSessionTest {
    @Test
    fun theAppBackLaterThanTheRemoteConfigsInactivityWindowStartsANewSession() {
        BackendServer.start()
        AdnAuctionRoutes.setSessionInactivity(1)
        try {
            AdnSdk.initialize(RuntimeEnvironment.getApplication()) { }
            val repositories = Room.sdkModule.repositoryModule
            runBlocking { repositories.remoteInitConfigRepository.refreshInitConfig() }
            // the observer the init puts on the process lifecycle: the app goes away for longer than the 1 s window
            // (its stop told to the observer here: the stand-in's process stays started)
            val observer = (repositories.zzr_2 as Lazy<*>).value as AppLifecycleObserver
            val session = repositories.sdkSessionRepository.sessionId
            observer.onStop(ProcessLifecycleOwner.get())
            Thread.sleep(1_200)
            // its start comes from the process lifecycle, which brings the observer the init adds (on the main
            // thread, the only one the lifecycle takes observers on) up to its started state
            Waiting.runMainUntil { session != repositories.sdkSessionRepository.sessionId }
            assertNotEquals(session, repositories.sdkSessionRepository.sessionId)
        } finally {
            AdnAuctionRoutes.setSessionInactivity(1800)
        }
    }
}
