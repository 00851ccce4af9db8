/*
 * Converts SentryException to and from a six-element structure with kotlinx.serialization: type,
 * module, value, thread_id, mechanism and stacktrace. Scalar elements use the built-in string and
 * long serializers, while mechanism and stacktrace are passed to MechanismSerializer and
 * SentryStackTraceSerializer, which write and read their nested structures. type is the one
 * element the descriptor does not mark optional and the one serialize always writes; the others
 * are written only when non-null or when the encoder forces defaults. deserialize reads elements
 * in any order into locals and a bitmask, then builds the object once.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object SentryExceptionSerializer : GeneratedSerializer<SentryException> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moloco.sdk.internal.error.crash.model.SentryException",
        this,
        6,
    ).apply {
        // type is the only element not marked optional; the other five may be absent from the
        // input.
        addElement("type", isOptional = false)
        addElement("module", isOptional = true)
        addElement("value", isOptional = true)
        addElement("thread_id", isOptional = true)
        addElement("mechanism", isOptional = true)
        addElement("stacktrace", isOptional = true)
    }

    /**
     * The order matches the descriptor, and the nested entries are the nullable forms of
     * MechanismSerializer and SentryStackTraceSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        MechanismSerializer.nullable,
        SentryStackTraceSerializer.nullable,
    )

    override fun serialize(
        encoder: Encoder,
        value: SentryException,
    ) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // There is no null or default check here: type is non-null and is always written, even
        // when shouldEncodeElementDefault returns false.
        output.encodeStringElement(desc, 0, value.type)
        if (output.shouldEncodeElementDefault(desc) || value.module != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.module)
        }
        if (output.shouldEncodeElementDefault(desc) || value.value != null) {
            output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.value)
        }
        if (output.shouldEncodeElementDefault(desc) || value.threadId != null) {
            output.encodeNullableSerializableElement(desc, 3, LongSerializer, value.threadId)
        }
        if (output.shouldEncodeElementDefault(desc) || value.mechanism != null) {
            // A non-null mechanism is written as a nested structure by MechanismSerializer, and
            // stacktrace below is handled the same way by SentryStackTraceSerializer.
            output.encodeNullableSerializableElement(desc, 4, MechanismSerializer, value.mechanism)
        }
        if (output.shouldEncodeElementDefault(desc) || value.stacktrace != null) {
            output.encodeNullableSerializableElement(desc, 5, SentryStackTraceSerializer, value.stacktrace)
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): SentryException {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit i marks element i as read, so {"type":"E","thread_id":1} gives 1 or 8 = 9. If type
        // is missing it stays null and bit 0 stays clear, and both reach the SentryException
        // constructor unchanged.
        var seenFlags = 0
        var type: String? = null
        var module: String? = null
        var value: String? = null
        var threadId: Long? = null
        var mechanism: Mechanism? = null
        var stacktrace: SentryStackTrace? = null
        loop@ while (true) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    type = input.decodeStringElement(desc, 0)
                    seenFlags = seenFlags or 1
                }
                1 -> {
                    module = input.decodeNullableSerializableElement(
                        desc,
                        1,
                        StringSerializer,
                        module,
                    )
                    seenFlags = seenFlags or 2
                }
                2 -> {
                    value = input.decodeNullableSerializableElement(
                        desc,
                        2,
                        StringSerializer,
                        value,
                    )
                    seenFlags = seenFlags or 4
                }
                3 -> {
                    threadId = input.decodeNullableSerializableElement(
                        desc,
                        3,
                        LongSerializer,
                        threadId,
                    )
                    seenFlags = seenFlags or 8
                }
                4 -> {
                    // If the mechanism key was already seen, the mechanism decoded earlier is
                    // handed to MechanismSerializer as the previous value.
                    mechanism = input.decodeNullableSerializableElement(
                        desc,
                        4,
                        MechanismSerializer,
                        mechanism,
                    )
                    seenFlags = seenFlags or 16
                }
                5 -> {
                    stacktrace = input.decodeNullableSerializableElement(
                        desc,
                        5,
                        SentryStackTraceSerializer,
                        stacktrace,
                    )
                    seenFlags = seenFlags or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the object is built, so the decoder moves past this
        // exception object.
        input.endStructure(desc)
        return SentryException(
            seenFlags,
            type,
            module,
            value,
            threadId,
            mechanism,
            stacktrace,
        )
    }
}
