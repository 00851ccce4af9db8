/*
 * Starts or cancels the countdown coroutine whose Job lives in countdown.zze. Id 0 launches
 * LifecycleCountdown$startJob$1 in the scope held by countdown.zza and stores the new Job back in
 * zze; any other id cancels the stored Job.
 */
package io.adn.sdk.internal.ui.common.design.compose

import com.google.android.gms.internal.ads.zzbtp
import io.adn.sdk.internal.ui.common.lifecycle.`LifecycleCountdown$startJob$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lifecycle callback of the countdown: [classId] 0 starts the countdown job unless one is already active,
 * any other id cancels the running job.
 */
internal class CloseButtonLambda0(
    private val countdown: zzbtp,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                val job = countdown.zze as Job?
                if (job == null || !job.isActive) {
                    @Suppress("UNCHECKED_CAST")
                    countdown.zze =
                        (countdown.zza as CoroutineScope).launch(
                            block = `LifecycleCountdown$startJob$1`(countdown, null) as suspend CoroutineScope.() -> Unit,
                        )
                }
            }
            // Id 1 and every other nonzero id cancel in the same way; with no Job stored yet,
            // nothing happens.
            1 -> {
                (countdown.zze as Job?)?.cancel()
            }
            else -> {
                (countdown.zze as Job?)?.cancel()
            }
        }
    }
}
