package io.bidmachine;

import io.bidmachine.models.TargetingInfo;

/**
 * The targeting an init or ad request carries: the publisher's targeting params.
 */
public final class TargetingInfoImpl implements TargetingInfo {

    public final TargetingParams targetingParams;

    public TargetingInfoImpl(TargetingParams targetingParams) {
        this.targetingParams = targetingParams;
    }
}
