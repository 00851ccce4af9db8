/*
 * Wraps a MediationController and an integer selector as a no-argument function. Each invoke calls
 * one of six static MediationController lambda helpers, chosen by the selector, and passes it the
 * stored controller. It returns whatever that helper returns.
 */
package adsmanager.core.mediation;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches to one of the MediationController lambdas, chosen by {@code classId}.
 */
public final class MediationControllerExternalSyntheticLambda6 implements Function0<Object> {
    public final MediationController controller;
    public final int classId;

    public MediationControllerExternalSyntheticLambda6(MediationController controller, int classId) {
        this.classId = classId;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        int classId = this.classId;
        MediationController controller = this.controller;
        switch (classId) {
            case 0:
                return MediationController.createAppLovinClickProvider$lambda$6(controller);
            case 1:
                return MediationController.appLovinAdapter_delegate$lambda$7(controller);
            case 2:
                return MediationController.bannerAdView_delegate$lambda$8(controller);
            case 3:
                return MediationController.nativeView_delegate$lambda$10(controller);
            case 4:
                return MediationController.bannerAdapter_delegate$lambda$12(controller);
            // Any classId outside 0 to 4, including negative values, falls through to the
            // initialize helper.
            default:
                return MediationController.initialize$lambda$15(controller);
        }
    }
}
