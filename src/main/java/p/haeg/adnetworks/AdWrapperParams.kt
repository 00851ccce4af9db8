package p.haeg.adnetworks

/**
 * What a mediator's ad wrapper is made with: the ad as the facade was handed it and the publisher's
 * listener of the ad, which the wrapper's own listener passes each callback on to. Written from its
 * callers.
 */
class AdWrapperParams(val mediationParams: MediationParams, val publisherListener: Any?)
