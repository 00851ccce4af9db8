/*
 * Encodes AdType as a plain string holding its stringValue and decodes through AdType.withValue,
 * so unknown strings become INTERSTITIAL rather than raising an error.
 */
package adsmanager.core.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AdTypeSerializer: KSerializer<AdType> {
    /**
     * Declared as a STRING primitive, so formats see a bare string, not an object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("AdType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): AdType {
        val string = decoder.decodeString()
        return AdType.withValue(string)
    }

    override fun serialize(
        encoder: Encoder,
        value: AdType
    ) {
        encoder.encodeString(value.stringValue)
    }
}
