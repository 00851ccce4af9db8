package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen

import android.content.Context
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestLoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TestFullScreenBehavior(
    private val loadParams: TestLoadParams,
    private val applicationContext: Context,
    getShowListener: () -> AdapterShowListener?,
    getRewardListener: () -> RewardListener?,
    private val adType: AdType // Type of ad
) {

    /**
     * Held as suppliers so the current listener is fetched at call time; nullable so destroy can
     * drop them.
     */
    private var showListener: (() -> AdapterShowListener?)? = getShowListener
    private var rewardListener: (() -> RewardListener?)? = getRewardListener

    private val openTime = loadParams.openTime // For mock when delays
    private val showTime = loadParams.showTime // For mock when delays
    private val impressionTime = loadParams.impressionTime // For mock when delays
    private val clickTime = loadParams.clickTime // For mock when delays
    private val closeTime = loadParams.closeTime // For mock when delays
    private val rewardTime = loadParams.rewardTime // For mock when delays
    private val exceptionTime = loadParams.exceptionTime // For mock when delays

    private val presentErrorCode = loadParams.presentErrorCode // For mock to force an error code
    private val presentErrorName = loadParams.presentErrorName // For mock to force an error message
    private val developMode = loadParams.developMode // For mock to auto call listeners
    private val scope = CoroutineScope(Dispatchers.Main)

    var sessionId: String? = null

    private suspend fun clickFake() {
        val timeDelay = clickTime ?: return
        delay(timeDelay)
        showListener?.invoke()?.onClicked()
    }

    private suspend fun closeFake() {
        val timeDelay = closeTime ?: return
        delay(timeDelay)
        showListener?.invoke()?.onDismissed()

        // Close the test activity programmatically
        sessionId?.let { TestFullscreenActivity.finishActivity(it) }
    }

    private suspend fun exceptionFake() {
        exceptionTime?.let { timeDelay ->
            delay(timeDelay)
            // Crash on the main thread to simulate an exception thrown by the ad
            withContext(Dispatchers.Main) {
                // The scope has no exception handler, so this propagates to the main thread's
                // uncaught-exception handling.
                throw RuntimeException("Test mode fake exception")
            }
        }
    }

    private suspend fun impressionFake() {
        val timeDelay = impressionTime ?: return
        delay(timeDelay)
        showListener?.invoke()?.onNetworkImpression()
    }

    private suspend fun rewardFake() {
        val timeDelay = rewardTime ?: return
        delay(timeDelay)
        rewardListener?.invoke()?.onEarnReward()
    }

    private suspend fun showFake() {
        val timeDelay = showTime ?: return
        delay(timeDelay)
        showListener?.invoke()?.onShowed()
    }

    /**
     * A cancelled scope never runs new launches, so show after destroy starts nothing, and the
     * error path finds no listener.
     */
    fun destroy() {
        scope.cancel()
        showListener = null
        rewardListener = null
    }

    /**
     * An error is simulated when a code is set or the name is non-blank, and the format list is
     * empty or contains this ad type. Example: " Rewarded ,banner" becomes ["rewarded", "banner"],
     * matched case-insensitively against adType.value.
     */
    fun show() {
        // Check if we should simulate a show error instead of showing the ad
        val shouldSimulateShowError = (presentErrorCode != null || (!presentErrorName.isNullOrBlank())) &&
            (loadParams.presentErrorAdFormat.takeIf { !it.isNullOrBlank() }?.split(",")?.map { f -> f.trim().lowercase() }
                ?.contains(adType.value.lowercase()) ?: true)

        if (shouldSimulateShowError) {
            // Simulate a show error - notify listener immediately
            val listener = showListener?.invoke()
            // The failure is reported at once; no activity is started and no delays apply.
            listener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    presentErrorCode,
                    presentErrorName
                )
            )
            return
        }
        
        scope.launch {
            // A null openTime means no wait.
            delay(openTime ?: 0)
            // Listeners are fetched when the activity is opened
            val currentShowListener = showListener?.invoke()
            val currentRewardListener = if (adType == AdType.REWARDED) {
                rewardListener?.invoke()
            } else {
                null
            }
            val intent = TestFullscreenActivity.newTestFullscreenActivity(
                applicationContext,
                loadParams,
                currentShowListener,
                currentRewardListener
            )
            // Kept so closeFake can finish this activity; a later show overwrites it.
            sessionId = intent.getStringExtra("com.weldedor.extra.SESSION_ID")
            applicationContext.startActivity(intent)

            // Each fake event runs in its own child coroutine, so every delay counts from the
            // activity start rather than from the previous event. A null time skips that event.
            if (developMode) {
                launch { impressionFake() }
                launch { showFake() }
                launch { clickFake() }
                if (adType == AdType.REWARDED) launch { rewardFake() }
                launch { closeFake() }
                launch { exceptionFake() }
            }
        }
    }
}
