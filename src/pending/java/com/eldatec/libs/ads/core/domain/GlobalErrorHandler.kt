/*
 * Installs a process-wide RxJava error handler when constructed. Errors reaching it are first
 * published as an ExceptionEvent to the DomainEventNotifier and then logged, with isBug choosing
 * the log type.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.DomainEventNotifier
import com.eldatec.libs.ads.core.domain.events.ExceptionEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

class GlobalErrorHandler(
  private val domainEventNotifier: DomainEventNotifier
) {
  private val log = WildlifeLogging(this, LoggingPackage.DOMAIN)

  /**
   * RxJavaPlugins holds a single handler, so each new instance replaces the one set before it.
   */
  init {
    addGlobalErrorHandler()
  }

  private fun addGlobalErrorHandler() {
    RxJavaPlugins.setErrorHandler { error ->
      domainEventNotifier.onNext(ExceptionEvent(error))
      // For example, an IllegalStateException logs as UNHANDLED_ERROR, while an IOException logs
      // as UNKNOWN.
      val errorType = when {
        isBug(error) -> LogType.UNHANDLED_ERROR
        else -> LogType.UNKNOWN
      }

      // The stack trace is flattened to one string for the log metadata.
      log.error(
          "[Global Error Handler] " + (error.message ?: "unknown error"),
          mapOf(
              "type" to errorType,
              "error" to error.stackTrace.contentToString()
          ),
          error
      )
    }
  }

  /**
   * Subclasses match too, but a wrapped cause is never inspected; any CompositeException counts
   * whatever it contains.
   */
  private fun isBug(error: Throwable): Boolean {
    return error is OnErrorNotImplementedException ||
        error is MissingBackpressureException ||
        error is IllegalStateException ||
        error is NullPointerException ||
        error is IllegalArgumentException ||
        error is CompositeException
  }
}
