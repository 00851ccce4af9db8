package adsmanager.core.mediation.mibefen

import adsmanager.core.internal.MainThreadDelayedRunner
import android.os.Looper

internal fun isMainThread(): Boolean =
    Looper.myLooper() == Looper.getMainLooper()

/**
 * Runs [block] immediately when on the main thread, otherwise posts it there via
 * [MainThreadDelayedRunner].
 */
internal fun runOnMain(block: () -> Unit) {
    // Inline on the main thread, so the block has already run when this returns; otherwise it runs
    // later.
    when {
        isMainThread() -> block()
        else -> MainThreadDelayedRunner.post(block)
    }
}
