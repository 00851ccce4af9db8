package adsmanager.core.mediation.aps

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import java.util.ServiceLoader

/**
 * Résout au runtime l'implémentation APS via ServiceLoader. Sans module APS, le loader est null
 * et APS devient un no-op.
 */
internal object ApsSupport {

    /** Résout l'implémentation du loader APS, sinon null. */
    fun createLoader(): IApsBidLoader? {
        // Catching Throwable covers errors raised while a provider is located or instantiated, so
        // createLoader returns null instead of throwing.
        val loader = try {
            // Only the first implementation found is used.
            ServiceLoader.load(IApsBidLoader::class.java, IApsBidLoader::class.java.classLoader).firstOrNull()
        } catch (error: Throwable) {
            // Une erreur de chargement du module ne doit pas faire échouer l'init.
            WildLogger.log("[Mediation] APS loader could not be instantiated", LogLevel.ERROR, error)
            null
        }
        // Reached also after the catch above, so a failed load logs both the error and this
        // warning.
        if (loader == null) {
            WildLogger.log(
                "[Mediation] APS enabled but its module is not bundled, loading MAX without an Amazon bid",
                LogLevel.WARNING,
            )
        }
        return loader
    }
}
