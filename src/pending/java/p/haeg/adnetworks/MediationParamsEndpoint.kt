/*
 * Endpoint that hands mediation parameters to EndpointBase with an untyped Any result.
 */
package p.haeg.adnetworks

internal class MediationParamsEndpoint(mediationParams: MediationParams) :
    EndpointBase<Any>(mediationParams)
