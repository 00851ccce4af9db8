/*
 * Per-provider factory: its id names the mediation, and create builds an adapter from the supplied
 * dependencies.
 */
package adsmanager.core.mediation

import adsmanager.core.configuration.MediationId

/**
 * Per-provider factory of mediation adapters.
 */
internal interface IWildMediationAdapterFactory {
    public val id: MediationId
    public fun create(deps: MediationAdapterDeps): IWildMediationAdapter
}
