/*
 * Builds the SDK's local defaults at construction: sampling, attribution and TCF settings in
 * sdkParameters, a starting RemoteInitConfig, and no mediation type. The non-final fields stay
 * public so later code can replace the init config, mediation type and test flag.
 */
package io.adn.sdk.internal.data.api.local;

import io.adn.sdk.internal.domain.constants.ConstantsKt;
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig;
import io.adn.sdk.internal.domain.model.config.SdkParameters;
import io.adn.sdk.internal.domain.model.config.TcfMode;
import io.adn.sdk.publisher.AdnMediationType;

import kotlin.random.Random;

/**
 * Holds local configuration defaults until values from the remote Init call
 * are available.
 */
public final class SdkConfigDataSource {

    public final SdkParameters sdkParameters;

    public RemoteInitConfig currentInitConfig;

    public AdnMediationType mediationType;

    public boolean isTestMode;

    public SdkConfigDataSource() {
        SdkParameters parameters = new SdkParameters();
        parameters.diagnosticSamplingPercentage = 5;
        parameters.isSelfAttributionTrackingEnabled = false;
        parameters.tcfMode = TcfMode.Enabled;
        sdkParameters = parameters;

        // nextInt(100) yields 0 to 99, so the first argument is true only for 0 through 4, a 5 in
        // 100 chance drawn separately for each instance.
        currentInitConfig = new RemoteInitConfig(
                Random.Default.nextInt(100) < 5,
                true,
                true,
                300,
                null,
                true,
                null,
                ConstantsKt.DEFAULT_EVROVEL_CLASS_NAMES
        );

        mediationType = AdnMediationType.NONE;
    }
}
