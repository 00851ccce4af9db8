/*
 * Each work item is posted to the main looper's queue, so it runs later on the main thread and
 * never inline, even when called from that thread.
 */
package com.beltatia.platform.services.ageassurance.engine

import android.os.Handler
import android.os.Looper

/**
 * Main-thread dispatcher backed by [Looper.getMainLooper].
 */
internal class LooperAgeAssuranceMainThread : AgeAssuranceMainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun run(work: () -> Unit) {
        handler.post { work() }
    }
}
