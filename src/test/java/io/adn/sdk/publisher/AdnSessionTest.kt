package io.adn.sdk.publisher

import androidx.lifecycle.ProcessLifecycleOwner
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

/** The SDK's session after initialize: the app away for longer than the remote config's inactivity window starts a new one. */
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
            // the observer the init put on the process lifecycle: the app goes away for longer than the 1 s window
            val observer = (repositories.zzr_2 as Lazy<*>).value as AppLifecycleObserver
            val session = repositories.sdkSessionRepository.sessionId
            observer.onStop(ProcessLifecycleOwner.get())
            Thread.sleep(1_200)
            observer.onStart(ProcessLifecycleOwner.get())
            assertNotEquals(session, repositories.sdkSessionRepository.sessionId)
        } finally {
            AdnAuctionRoutes.setSessionInactivity(1800)
        }
    }
}
