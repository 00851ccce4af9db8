package io.adn.sdk.internal.di.modules;

import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource;
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource;

import kotlin.jvm.functions.Function0;

/**
 * Builds the process-wide data source that classId names for {@link DataSourceModuleKt}'s lazy
 * delegates: 8 the publisher signals, 9 the SDK config.
 */
final class DataSourceLambda implements Function0<Object> {
    private final int classId;

    DataSourceLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public Object invoke() {
        return classId == 8 ? new PublisherSignalsDataSource() : new SdkConfigDataSource();
    }
}
