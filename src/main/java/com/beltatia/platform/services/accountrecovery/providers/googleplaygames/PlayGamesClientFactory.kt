package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import android.content.Context

/**
 * Creates a [PlayGamesClient] for a [Context].
 */
fun interface PlayGamesClientFactory {
    /**
     * Creates a [PlayGamesClient] bound to [context].
     *
     * @param context The context the returned client works with.
     * @return A [PlayGamesClient] for [context].
     */
    fun create(context: Context): PlayGamesClient
}
