/*
 * Routes RxJava's undeliverable errors and thread uncaught exceptions into one catchException
 * path. It installs itself as RxJava's global error handler when constructed. Each error is
 * published as an ExceptionEvent and logged with its stack trace, typed UNHANDLED_ERROR for
 * programming-error exception types and UNKNOWN otherwise. An error whose cause is an
 * InconsistentAdaptersException is rethrown instead of being reported.
 */
package com.brirarix.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.DomainEventNotifier
import com.brirarix.libs.ads.core.domain.events.ExceptionEvent
import com.brirarix.libs.ads.core.domain.exceptions.InconsistentAdaptersException
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

class GlobalErrorHandler(
    private val domainEventNotifier: DomainEventNotifier
) : Thread.UncaughtExceptionHandler {

    private val log = Logger(GlobalErrorHandler::class, LoggingPackage.DOMAIN)

    /**
     * RxJavaPlugins holds a single process-wide handler, so creating an instance replaces whatever
     * handler was set before.
     */
    init {
        addGlobalErrorHandler()
    }

    private fun addGlobalErrorHandler() {
        RxJavaPlugins.setErrorHandler { catchException(it) }
    }

    private fun catchException(e: Throwable) {
        // Rethrowing skips both the event and the log, so these errors are never reported through
        // this handler.
        if (e.cause is InconsistentAdaptersException)
            throw e.cause as InconsistentAdaptersException

        val exceptionEvent = ExceptionEvent(e)
        domainEventNotifier.onNext(exceptionEvent)

        val type = if (e.isBug()) LogType.UNHANDLED_ERROR else LogType.UNKNOWN

        log.error(
            "[Global Error Handler] ${e.message ?: "unknown error"}",
            mapOf(
                "type" to type,
                "error" to e.stackTrace.joinToString("\n")
            ),
            e
        )
    }

    /**
     * Only the top-level type is checked: an IllegalStateException wrapped as the cause of another
     * exception is logged as UNKNOWN.
     */
    private fun Throwable.isBug() =
        this is OnErrorNotImplementedException ||
            this is MissingBackpressureException ||
            this is IllegalStateException ||
            this is NullPointerException ||
            this is IllegalArgumentException ||
            this is CompositeException

    /**
     * A null throwable is ignored, and the thread argument is not used.
     */
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        e?.let { catchException(it) }
    }
}
