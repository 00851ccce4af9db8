package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written serializer that writes CrashInfo as an object with type and handled.
 */
internal object SentryMechanismSerializer : GeneratedSerializer<CrashInfo> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.moloco.sdk.internal.error.crash.model.SentryMechanism",
            generatedSerializer = this,
            elementsCount = 2,
        ).apply {
            // Indices 0 and 1 must match the childSerializers order and the indices used in both
            // directions.
            addElement(name = "type", isOptional = false)
            addElement(name = "handled", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Boolean.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): CrashInfo {
        val dec = decoder.beginStructure(descriptor)
        // If a key is missing from the input, its value stays "" or false.
        var typeValue = ""
        var handledValue = false

        // Keys may arrive in any order; reading stops at DECODE_DONE.
        while (true) {
            // Any index other than 0 or 1 throws UnknownFieldException.
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> typeValue = dec.decodeStringElement(descriptor, 0)

                1 -> handledValue = dec.decodeBooleanElement(descriptor, 1)

                else -> throw UnknownFieldException(index)
            }
        }
        // The object must be closed once every element has been read.
        dec.endStructure(descriptor)
        return CrashInfo(
            type = typeValue,
            handled = handledValue,
        )
    }

    override fun serialize(encoder: Encoder, value: CrashInfo) {
        val c = encoder.beginStructure(descriptor)
        c.encodeStringElement(descriptor, 0, value.type)
        c.encodeBooleanElement(descriptor, 1, value.handled)

        c.endStructure(descriptor)
    }
}
