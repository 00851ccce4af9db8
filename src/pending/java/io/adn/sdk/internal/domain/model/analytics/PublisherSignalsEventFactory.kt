package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.data.repository.PublisherSignalsRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl

/**
 * Keeps both repositories it is given; it declares no methods.
 */
internal class PublisherSignalsEventFactory(
    private val publisherSignalsRepository: PublisherSignalsRepositoryImpl,
    private val sdkSessionRepository: SdkSessionRepositoryImpl,
) {
}
