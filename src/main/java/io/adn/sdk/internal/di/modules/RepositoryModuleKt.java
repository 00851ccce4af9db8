/*
 * Holds process-wide repository singletons used for dependency wiring: the payload parser is built
 * eagerly when the class loads, while each lazy delegate builds its object once, on first access.
 */
package io.adn.sdk.internal.di.modules;

import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl;
import io.bidmachine.PublisherSignalsParser;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryModuleKt {
    public static final PublisherSignalsParser publisherSignalsPayloadParser;
    public static final Lazy publisherSignalsEventFactory$delegate;
    public static final Lazy publisherSignalsRepository$delegate;
    public static final Lazy sdkConfigsRepository$delegate;

    static {
        // Created at class initialisation, unlike the lazy fields below, so it exists before any
        // repository is requested.
        publisherSignalsPayloadParser = new PublisherSignalsParser(20);
        publisherSignalsEventFactory$delegate = LazyKt.lazy(new MediaModuleImplLambda0(30));
        publisherSignalsRepository$delegate = LazyKt.lazy(new MediaModuleImplLambda0(31));
        sdkConfigsRepository$delegate = LazyKt.lazy(new MediaModuleImplLambda0(32));
    }

    public static final SdkConfigRepositoryImpl getSdkConfigsRepository() {
        // Built on the first call under the lazy lock; every later call returns the same
        // repository.
        return (SdkConfigRepositoryImpl) sdkConfigsRepository$delegate.getValue();
    }
}
