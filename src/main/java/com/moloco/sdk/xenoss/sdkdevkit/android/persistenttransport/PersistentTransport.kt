package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import androidx.work.WorkManager

/** Work that must outlive the process: the WorkManager it enqueues on. */
internal class PersistentTransport(val workManager: WorkManager)
