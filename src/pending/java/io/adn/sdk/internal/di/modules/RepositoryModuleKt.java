/*
 * Holds process-wide repository singletons used for dependency wiring: the payload parser is built
 * eagerly when the class loads, while each lazy delegate builds its object once, on first access.
 */
package io.adn.sdk.internal.di.modules;

import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl;
import io.bidmachine.PublisherSignalsParser;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.UStringsKt;

import p.haeg.w.rn$$ExternalSyntheticLambda0;

public abstract class RepositoryModuleKt {
    public static final PublisherSignalsParser publisherSignalsPayloadParser;
    public static final SynchronizedLazyImpl publisherSignalsEventFactory$delegate;
    public static final SynchronizedLazyImpl publisherSignalsRepository$delegate;
    public static final SynchronizedLazyImpl sdkConfigsRepository$delegate;

    static {
        // Created at class initialisation, unlike the lazy fields below, so it exists before any
        // repository is requested.
        publisherSignalsPayloadParser = new PublisherSignalsParser(20);
        publisherSignalsEventFactory$delegate = UStringsKt.lazy(new rn$$ExternalSyntheticLambda0(2));
        publisherSignalsRepository$delegate = UStringsKt.lazy(new rn$$ExternalSyntheticLambda0(3));
        sdkConfigsRepository$delegate = UStringsKt.lazy(new rn$$ExternalSyntheticLambda0(4));
    }

    public static final SdkConfigRepositoryImpl getSdkConfigsRepository() {
        // Built on the first call under the lazy lock; every later call returns the same
        // repository.
        return (SdkConfigRepositoryImpl) sdkConfigsRepository$delegate.getValue();
    }
}
