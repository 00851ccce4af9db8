/*
 * Keeps the paused state of MediationController.initialize: the config, delegate, cache config, a
 * saved value, the resume label and the last result. This lets invokeSuspend resume the call by
 * re-entering initialize with null arguments and this object.
 */
package adsmanager.core.mediation;

import adsmanager.core.api.AdError;
import adsmanager.core.api.IAdsDelegate;
import adsmanager.core.configuration.CacheConfig;
import adsmanager.core.configuration.WildAdsConfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of {@code MediationController.initialize} and resumes it.
 */
public final class MediationControllerInitializeContinuation extends ContinuationImpl {
    public WildAdsConfig adsConfig;
    public IAdsDelegate delegate;
    public Object saved;
    public CacheConfig cacheConfig;
    public int label;
    public Object result;
    public final MediationController controller;

    public MediationControllerInitializeContinuation(MediationController controller, Continuation continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) throws AdError.MediationNotAvailable {
        this.result = result;
        // Setting the sign bit marks the label as a resume, so initialize reuses this object's
        // stored state instead of starting a fresh call.
        label |= Integer.MIN_VALUE;
        return controller.initialize(null, null, this);
    }
}
