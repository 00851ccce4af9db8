/*
 * Specializes BaseMediationWrapper to Any and adds nothing beyond forwarding the params.
 */
package p.haeg.adnetworks

class MediationParamsWrapper(mediationParams: MediationParams) :
    BaseMediationWrapper<Any>(mediationParams)
