package p.haeg.adapter

import kotlinx.coroutines.CoroutineExceptionHandler
import p.haeg.adnetworks.ErrorLogger

internal object CoroutineHelper {
    /** A failed coroutine of the SDK is logged and ends alone; the app goes on. */
    fun exceptionHandler(): CoroutineExceptionHandler = CoroutineExceptionHandler { _, error -> ErrorLogger.log(error) }
}
