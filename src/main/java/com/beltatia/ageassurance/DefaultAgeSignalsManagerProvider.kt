/*
 * Supplies the real Play Age Signals manager by handing the given Context to
 * AgeSignalsManagerFactory.create.
 */
package com.beltatia.ageassurance

import android.content.Context
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory

class DefaultAgeSignalsManagerProvider : IAgeSignalsManagerProvider {
    override fun create(context: Context): AgeSignalsManager =
        AgeSignalsManagerFactory.create(context)
}
