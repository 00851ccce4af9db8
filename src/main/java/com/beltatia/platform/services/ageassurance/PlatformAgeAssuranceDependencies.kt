package com.beltatia.platform.services.ageassurance

import android.app.Activity
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.identification.Identification

/**
 * What the service needs: the player to build the library for, analytics for the library's
 * events, the foreground Activity, and the library factory.
 * [analytics] is optional: when analytics is not enabled the library runs without it and its
 * events are simply dropped, with that noted on initialize.
 */
internal class PlatformAgeAssuranceDependencies(
    val identification: Identification,
    val analytics: Analytics?,
    val currentActivity: () -> Activity?,
    val library: AgeAssuranceLibraryFactory,
)
