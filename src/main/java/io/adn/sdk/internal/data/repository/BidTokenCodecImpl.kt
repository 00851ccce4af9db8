/*
 * Converts a JSON context object to protobuf bytes with the data converter. Any conversion errors
 * are joined with "; " into one AdException, which is reported as an ad-request diagnostic
 * failure, and the bytes are still returned.
 */
package io.adn.sdk.internal.data.repository

import adn.analytics.AdnDataConverter
import io.adn.sdk.internal.data.api.local.EncryptorDataSource
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import org.json.JSONObject

internal class BidTokenCodecImpl(
    private val dataConverter: AdnDataConverter,
    val dataEncryptor: EncryptorDataSource,
    val diagnosticReporter: DiagnosticReporter,
) {

    fun serialize(contextData: JSONObject): ByteArray {
        val result = dataConverter.convertToProto(contextData)
        if (result.errors.isNotEmpty()) {
            val adException = AdException(
                error = AdError.ProtoFieldConversionError,
                message = result.errors.joinToString("; ")
            )
            diagnosticReporter.reportFailure(
                DiagnosticEventBuilder.AdRequest(),
                adException
            )
        }
        // No exception is thrown here on conversion errors, and whatever bytes the converter
        // produced go back to the caller.
        return result.protobufByteArray
    }
}
