/*
 * Wraps an InternalLogger built for one class and logging package. It forwards every level call to
 * that logger inside RxUtils.executeOnIO instead of logging inline. The companion's start is a
 * static entry point that passes analytics, session, config and level-resolver dependencies to
 * InternalLogger.start; it is not tied to any one Logger instance.
 */
package com.brirarix.libs.ads.core.infrastructure.log

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.utils.RxUtils
import kotlin.reflect.KClass
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class Logger(objectThatIsLogging: KClass<*>, loggingPackage: LoggingPackage, allowRemoteLogging: Boolean = true) : SMLogger {

    /**
     * The tag is objectThatIsLogging.toString(), the KClass's string form, and each Logger gets
     * its own new AdsLog.
     */
    private val internalLogger = InternalLogger(objectThatIsLogging.toString(), loggingPackage, allowRemoteLogging, AdsLog())

    override fun critical(message: String, payload: Map<String, Any?>, error: Throwable) {
        // Every level method has this shape: message, payload and any error are captured in a
        // lambda and handed to RxUtils.executeOnIO.
        RxUtils.executeOnIO { internalLogger.critical(message, payload, error) }
    }

    override fun debug(message: String, payload: Map<String, Any?>) {
        RxUtils.executeOnIO { internalLogger.debug(message, payload) }
    }

    override fun error(message: String, payload: Map<String, Any?>, error: Throwable) {
        RxUtils.executeOnIO { internalLogger.error(message, payload, error) }
    }

    override fun info(message: String, payload: Map<String, Any?>) {
        RxUtils.executeOnIO { internalLogger.info(message, payload) }
    }

    override fun trace(message: String, payload: Map<String, Any?>) {
        RxUtils.executeOnIO { internalLogger.trace(message, payload) }
    }

    override fun warning(message: String, payload: Map<String, Any?>) {
        RxUtils.executeOnIO { internalLogger.warning(message, payload) }
    }

    companion object {
        /**
         * Being a companion function, it configures InternalLogger for all Logger instances at
         * once.
         */
        fun start(analyticsRepository: AnalyticsRepository,
                  sessionService: SessionService,
                  adsConfig: AdsConfig,
                  loggingLevelResolver: LoggingLevelResolver) {
            InternalLogger.start(analyticsRepository, sessionService, adsConfig, loggingLevelResolver)
        }
    }
}
