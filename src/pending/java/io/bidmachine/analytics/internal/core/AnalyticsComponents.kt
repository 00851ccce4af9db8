/*
 * Holds component groups that are built lazily and share the application context. The prefs group
 * takes its storage from the storage group, so first access to prefsComponents also builds
 * storageComponents.
 */
package io.bidmachine.analytics.internal.core

import android.content.Context
import io.bidmachine.util.time.TimeManagerInstance

internal class AnalyticsComponents(
    context: Context,
) {

    val appContext: Context = context.applicationContext

    val storageComponents by lazy { StorageComponents(context = appContext) }

    val sessionComponents by lazy { SessionComponents(appContext) }

    val prefsComponents by lazy { PrefsComponents(storageComponents.prefsStorage) }

    val timeManager: TimeManagerInstance by lazy { TimeManagerInstance() }


}
