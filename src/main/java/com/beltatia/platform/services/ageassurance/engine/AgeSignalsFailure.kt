package com.beltatia.platform.services.ageassurance.engine

/** A normalized failure from the Play Age Signals API. */
data class AgeSignalsFailure(val playErrorCode: Int?, val message: String?)
