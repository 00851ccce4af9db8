/*
 * Holds the publisher-signals data source, a payload parser taken from a DI module property, and a
 * cached JSON context.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource
import io.adn.sdk.internal.di.modules.publisherSignalsPayloadParser
import kotlinx.serialization.json.JsonObject

internal class PublisherSignalsRepositoryImpl(
    internal val dataSource: PublisherSignalsDataSource,
) {

    private val payloadParser = publisherSignalsPayloadParser

    @Volatile
    internal var cachedSignalsContextJson: JsonObject? = null
}
