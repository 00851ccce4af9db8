package io.adn.sdk.internal.data.repository

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEventFactory
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker

/**
 * Follows the app's process lifecycle for the SDK session: the time the app went to the background is
 * kept, and a return after more than the session inactivity window (the cached remote init config's, else its
 * default) starts a new session. Written from its callers (the DI builds it, RegisterAppLifecycleObserver adds it
 * to the process lifecycle).
 */
internal class AppLifecycleObserver(
    private val sdkSessionRepository: SdkSessionRepositoryImpl,
    private val publisherSignalsTracker: PublisherSignalsTracker,
    private val publisherSignalsEventFactory: PublisherSignalsEventFactory,
) : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        sdkSessionRepository.appBackgroundDate = System.currentTimeMillis()
    }

    override fun onStart(owner: LifecycleOwner) {
        val backgroundDate = sdkSessionRepository.appBackgroundDate ?: return
        sdkSessionRepository.appBackgroundDate = null
        val remoteInitConfig = ((Room.sdkModule.dataSourceModule.d_3 as Lazy<*>).value as RemoteInitConfigCacheDataSource)
            .getCachedConfig()
        val inactivityMs = remoteInitConfig?.sessionInactivityDurationSeconds?.times(1000L) ?: SESSION_INACTIVITY_MS
        if (System.currentTimeMillis() - backgroundDate > inactivityMs) {
            sdkSessionRepository.startNewSession()
        }
    }

    private companion object {
        /** The remote init config's default session inactivity window, 1800 s, while none is cached. */
        const val SESSION_INACTIVITY_MS = 1_800_000L
    }
}
