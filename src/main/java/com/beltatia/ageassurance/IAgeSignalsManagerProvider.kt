package com.beltatia.ageassurance

import android.content.Context
import com.google.android.play.agesignals.AgeSignalsManager

/**
 * Interface for providing AgeSignalsManager instances.
 */
internal interface IAgeSignalsManagerProvider {
    /**
     * Creates an AgeSignalsManager instance.
     *
     * @param context The context.
     * @return An AgeSignalsManager instance.
     */
    fun create(context: Context): AgeSignalsManager
}
