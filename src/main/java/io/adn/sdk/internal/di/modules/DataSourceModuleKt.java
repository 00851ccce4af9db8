/*
 * Holds lazily built, process-wide data source singletons; each delegate builds its value once, on
 * first read, under Kotlin's synchronized lazy.
 */
package io.adn.sdk.internal.di.modules;

import io.adn.sdk.internal.data.api.local.SdkConfigDataSource;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class DataSourceModuleKt {
    public static final Lazy publisherSignalDataSource$delegate;
    public static final Lazy sdkConfigsDataSource$delegate;

    static {
        publisherSignalDataSource$delegate = LazyKt.lazy(new DataSourceLambda(8));
        sdkConfigsDataSource$delegate = LazyKt.lazy(new DataSourceLambda(9));
    }

    public static final SdkConfigDataSource getSdkConfigsDataSource() {
        // The first call builds the data source; later calls return that same object.
        return (SdkConfigDataSource) sdkConfigsDataSource$delegate.getValue();
    }
}
