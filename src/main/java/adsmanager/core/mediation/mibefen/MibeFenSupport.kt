package adsmanager.core.mediation.mibefen

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import java.util.ServiceLoader

internal object MibeFenSupport {

    /**
     * Resolves the App Harbr [IMibeFenBridge] implementation through a [ServiceLoader], so the
     * bridge is only available when its module is bundled.
     *
     * @return The App Harbr bridge, or null when none is bundled or it could not be instantiated.
     */
    fun createBridge(): IMibeFenBridge? {
        val bridge = try {
            // Only the first registered implementation is used; instantiation failures surface as
            // Errors, hence Throwable.
            ServiceLoader.load(IMibeFenBridge::class.java, IMibeFenBridge::class.java.classLoader).firstOrNull()
        } catch (t: Throwable) {
            WildLogger.log(
                "[Mediation] mibefen bridge could not be instantiated",
                LogLevel.ERROR,
                t,
            )
            null
        }

        // This warning is also logged after an instantiation failure, so that path logs both
        // messages.
        if (bridge == null) {
            WildLogger.log(
                "[Mediation] mibefen enabled but its module is not bundled",
                LogLevel.WARNING,
            )
        }

        return bridge
    }
}
