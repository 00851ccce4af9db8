/*
 * Holds the publisher signals and SDK session repositories together; it declares no methods of its
 * own.
 */
package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.data.repository.PublisherSignalsRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl

internal class PublisherSignalsEventFactory(
    internal val publisherSignalsRepository: PublisherSignalsRepositoryImpl,
    internal val sdkSessionRepository: SdkSessionRepositoryImpl,
) {
}
