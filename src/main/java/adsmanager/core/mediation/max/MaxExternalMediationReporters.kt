package adsmanager.core.mediation.max

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger

import java.util.ServiceLoader

/**
 * Discovers [IMaxExternalMediationReporter] implementations via [ServiceLoader] and notifies them.
 */
internal object MaxExternalMediationReporters {

    /**
     * Resolved once, on first access. Providers are instantiated during toList, so one failing
     * provider discards every reporter.
     */
    val installed: List<IMaxExternalMediationReporter> by lazy {
        try {
            val loader = ServiceLoader.load(
                IMaxExternalMediationReporter::class.java,
                IMaxExternalMediationReporter::class.java.classLoader,
            )
            loader.toList()
        } catch (cause: Throwable) {
            // Loading failures are logged and leave no reporters installed.
            WildLogger.log(
                "[Mediation] MAX lifecycle reporter could not be instantiated",
                LogLevel.ERROR,
                cause,
            )
            emptyList()
        }
    }

    /**
     * Delivers [block] to every reporter. A reporter that throws is logged and skipped.
     */
    fun notify(reporters: List<IMaxExternalMediationReporter>, block: (IMaxExternalMediationReporter) -> Unit) {
        // Each reporter is isolated, so a Throwable from one, including an Error, never stops
        // delivery to the rest.
        for (reporter in reporters) {
            try {
                block(reporter)
            } catch (cause: Throwable) {
                WildLogger.log(
                    "[Mediation] MAX lifecycle reporter threw",
                    LogLevel.ERROR,
                    cause,
                )
            }
        }
    }
}
