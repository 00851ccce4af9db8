/*
 * A shared JSON setup that leaves null properties out of encoded output.
 */
package io.adn.sdk.internal.common.utils

import kotlinx.serialization.json.Json

internal val publisherSignalsJson = Json { explicitNulls = false }
