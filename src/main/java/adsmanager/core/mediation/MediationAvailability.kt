package adsmanager.core.mediation

import adsmanager.core.configuration.MediationId

import java.util.ServiceLoader

/**
 * Identifies which mediation adapters were packaged in this build.
 *
 * Adapter factories are discovered through [ServiceLoader]; the in-house
 * protocols ([inHouse]) always count as packaged.
 */
internal object MediationAvailability {

    /**
     * Synchronized so concurrent first reads run the scan once and all share the same list.
     */
    private val installedFactoriesDelegate =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Uses the interface's own class loader, not the calling thread's, and copies to a
            // list so the lazy ServiceLoader iteration happens only once.
            ServiceLoader
                .load(
                    IWildMediationAdapterFactory::class.java,
                    IWildMediationAdapterFactory::class.java.classLoader,
                ).toList()
        }

    /** The in-house routing protocols, packaged in every build. */
    private val inHouse = setOf(MediationId.HEADLESS, MediationId.TEST_MEDIATION, MediationId.NONE)

    /**
     * Registered [IWildMediationAdapterFactory]s in ServiceLoader order,
     * loaded once on first access.
     */
    public val installedFactories: List<IWildMediationAdapterFactory> by installedFactoriesDelegate

    /**
     * Whether the build packaged a factory for [mediation].
     *
     * `true` for the in-house protocols, and for any mediation whose factory
     * is among [factories].
     */
    public fun isIncludedInBuild(
        mediation: MediationId,
        factories: List<IWildMediationAdapterFactory> = installedFactories,
    ): Boolean = mediation in inHouse || factories.any { it.id == mediation }

}
