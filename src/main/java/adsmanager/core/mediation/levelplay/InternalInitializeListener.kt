package adsmanager.core.mediation.levelplay

import adsmanager.core.api.AdError

import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Ends LevelPlayMediationAdapter.internalInitialize: reports the init's outcome, timed from
 * [startTime], and resumes [cont]. A failure resumes it with FailedToInitializeMediation, which
 * the adapter's retry accepts. A continuation no longer active (cancelled) is left alone.
 */
internal class InternalInitializeListener(
    private val cont: CancellableContinuation<Unit>,
    private val adapter: LevelPlayMediationAdapter,
    private val startTime: Long,
) : LevelPlayInitListener {

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        if (!cont.isActive) return
        adapter.adsAnalytics.mediationInitializationSuccess(adapter.id.toString(), adapter.version, startTime)
        cont.resume(Unit)
    }

    override fun onInitFailed(error: LevelPlayInitError) {
        if (!cont.isActive) return
        val adError = AdError.FailedToInitializeMediation(error.errorMessage)
        adapter.adsAnalytics.mediationInitializationFail(adapter.id.toString(), adapter.version, startTime, adError)
        cont.resumeWithException(adError)
    }
}
