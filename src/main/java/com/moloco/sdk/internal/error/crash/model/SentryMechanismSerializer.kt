/*
 * Hand-written kotlinx serializer that maps CrashInfo to a two-field object, type and handled;
 * deserialize reads element indices until DECODE_DONE, then builds a CrashInfo, and serialize
 * writes both fields in descriptor order.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SentryMechanismSerializer : KSerializer<CrashInfo> {
    /**
     * Element order sets indices 0 and 1, which both deserialize and serialize rely on.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryMechanism") {
            element("type", String.serializer().descriptor)
            element("handled", Boolean.serializer().descriptor)
        }

    fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Boolean.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): CrashInfo {
        val dec = decoder.beginStructure(descriptor)
        // Fields missing from the input keep these values: an empty type and handled false.
        var typeValue = ""
        var handledValue = false

        while (true) {
            // Elements may arrive in any order, and any index other than 0 or 1 throws
            // SerializationException.
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> typeValue = dec.decodeStringElement(descriptor, 0)

                1 -> handledValue = dec.decodeBooleanElement(descriptor, 1)

                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        dec.endStructure(descriptor)
        // The first argument is always 3, whatever the input held.
        return CrashInfo(3, typeValue, handledValue)
    }

    override fun serialize(encoder: Encoder, value: CrashInfo) {
        val c = encoder.beginStructure(descriptor)
        // Writes only type and handled, at the indices the descriptor defines.
        c.encodeStringElement(descriptor, 0, value.type)
        c.encodeBooleanElement(descriptor, 1, value.handled)

        c.endStructure(descriptor)
    }
}
