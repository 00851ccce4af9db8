/*
 * Converts SentryThread values to and from a structured format with four keyed elements, where
 * "id" and "crashed" are required and "name" and "stacktrace" are optional. The stacktrace element
 * is handed to SentryStackTraceSerializer, so a thread's trace is read and written in the same
 * pass as the thread itself. As with the stack frame serializer, the descriptor's element indices
 * tie together childSerializers, the decode loop and the encode sequence, so all four must keep
 * the same order.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object SentryThreadSerializer : GeneratedSerializer<SentryThread> {
    /**
     * Indices 0 to 3 follow the addElement order; false marks id and crashed as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryThread", this, 4).apply {
            addElement("id", false)
            addElement("crashed", false)
            addElement("name", true)
            addElement("stacktrace", true)
        }

    /**
     * The order matches the descriptor, and only name and stacktrace are wrapped to accept null.
     */
    public override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            LongSerializer,
            BooleanSerializer,
            StringSerializer.nullable,
            SentryStackTraceSerializer.nullable,
        )

    public override fun deserialize(decoder: Decoder): SentryThread {
        val descriptor = descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // id and crashed are held as nullable locals only to detect whether their keys were seen;
        // the built SentryThread receives non-null values.
        var id: Long? = null
        var crashed: Boolean? = null
        var name: String? = null
        var stacktrace: SentryStackTrace? = null
        var decoding: Boolean = true
        while (decoding) {
            // Keys may arrive in any order; the end of the structure returns -1, and any other
            // index outside 0 to 3 throws UnknownFieldException.
            when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> id = compositeDecoder.decodeLongElement(descriptor, 0)
                1 -> crashed = compositeDecoder.decodeBooleanElement(descriptor, 1)
                2 ->
                    name =
                        compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StringSerializer,
                            name,
                        )

                // A non-null stacktrace value is decoded entirely by SentryStackTraceSerializer
                // before the loop continues.
                3 ->
                    stacktrace =
                        compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            SentryStackTraceSerializer,
                            stacktrace,
                        )

                -1 -> decoding = false
                else -> throw UnknownFieldException(index)
            }
        }
        // For example, input with "id":7 and "crashed":true but no name or stacktrace yields a
        // thread with both of those null, while input lacking "crashed" throws
        // MissingFieldException naming crashed.
        compositeDecoder.endStructure(descriptor)
        // Required elements that were never decoded are reported as missing fields.
        return SentryThread(
            id = id ?: throw MissingFieldException("id", descriptor.serialName),
            crashed = crashed ?: throw MissingFieldException("crashed", descriptor.serialName),
            name = name,
            stacktrace = stacktrace,
        )
    }

    public override fun serialize(
        encoder: Encoder,
        `value`: SentryThread,
    ) {
        val descriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // id and crashed are always written, in index order, so a written thread always satisfies
        // the required checks on read.
        compositeEncoder.encodeLongElement(descriptor, 0, `value`.id)
        compositeEncoder.encodeBooleanElement(descriptor, 1, `value`.crashed)
        // Null optional elements are left out unless the encoder asks for defaults, so a thread
        // without a stacktrace produces no stacktrace key.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor) || `value`.name != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer, `value`.name)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor) || `value`.stacktrace != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                3,
                SentryStackTraceSerializer,
                `value`.stacktrace,
            )
        }
        compositeEncoder.endStructure(descriptor)
    }
}
