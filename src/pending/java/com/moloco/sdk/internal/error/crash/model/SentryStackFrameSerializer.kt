/*
 * Converts SentryStackFrame values to and from a structured format with six keyed elements. Only
 * "function" and "in_app" are required. The descriptor fixes each element's index, and
 * childSerializers, the decode loop and the encode sequence all address elements by those indices,
 * so they must stay in the same order. Reading fills one local per element and builds the frame
 * only after the structure is closed. Writing always emits function and in_app, and leaves out
 * null optional fields unless the encoder asks for defaults.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object SentryStackFrameSerializer : GeneratedSerializer<SentryStackFrame> {
    /**
     * Element indices 0 to 5 follow the order of the addElement calls, and the second argument
     * marks an element optional; false on "function" and "in_app" makes them required on input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moloco.sdk.internal.error.crash.model.SentryStackFrame", this, 6).apply {
            addElement("function", false)
            addElement("module", true)
            addElement("filename", true)
            addElement("lineno", true)
            addElement("native", true)
            addElement("in_app", false)
        }

    /**
     * Serializers are listed in descriptor index order; nullable wrappers sit only on the optional
     * elements, while function and in_app use plain serializers because they cannot hold null.
     */
    public override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            IntSerializer.nullable,
            BooleanSerializer.nullable,
            BooleanSerializer,
        )

    public override fun deserialize(decoder: Decoder): SentryStackFrame {
        val descriptor = descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Every local starts as null, so a null required value after the loop means its key never
        // appeared.
        var function: String? = null
        var module: String? = null
        var filename: String? = null
        var lineno: Int? = null
        var native: Boolean? = null
        var inApp: Boolean? = null
        var decoding: Boolean = true
        while (decoding) {
            // Indices come back in the order keys occur in the input, not descriptor order; a
            // repeated key overwrites the earlier value, -1 ends the loop and any other index
            // outside 0 to 5 throws UnknownFieldException.
            when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                0 ->
                    function =
                        compositeDecoder.decodeStringElement(
                            descriptor,
                            0,
                        )

                // Optional elements accept an explicit null as well as a value, so module ends up
                // null whether the key is absent or given as null.
                1 ->
                    module =
                        compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            StringSerializer,
                            module,
                        )

                2 ->
                    filename =
                        compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StringSerializer,
                            filename,
                        )

                3 ->
                    lineno = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, IntSerializer, lineno)
                4 ->
                    native =
                        compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            BooleanSerializer,
                            native,
                        )

                5 ->
                    inApp =
                        compositeDecoder.decodeBooleanElement(
                            descriptor,
                            5,
                        )

                -1 -> decoding = false
                else -> throw UnknownFieldException(index)
            }
        }
        // For example, input {"function":"run","in_app":false} yields a frame whose module,
        // filename, lineno and native are all null, while input lacking "in_app" throws
        // MissingFieldException naming in_app.
        compositeDecoder.endStructure(descriptor)
        // Required elements that were never decoded are reported as missing fields.
        return SentryStackFrame(
            function = function ?: throw MissingFieldException("function", descriptor.serialName),
            module = module,
            filename = filename,
            lineno = lineno,
            native = native,
            inApp = inApp ?: throw MissingFieldException("in_app", descriptor.serialName),
        )
    }

    public override fun serialize(
        encoder: Encoder,
        `value`: SentryStackFrame,
    ) {
        val descriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(
            descriptor,
            0,
            `value`.function,
        )
        // Each optional element is skipped when null unless the encoder is set to write defaults;
        // a frame with lineno 42 and the other optional fields null writes only function, lineno
        // and in_app.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor) || `value`.module != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer,
                `value`.module,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor) || `value`.filename != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                `value`.filename,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor) || `value`.lineno != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                3,
                IntSerializer,
                `value`.lineno,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor) || `value`.native != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                4,
                BooleanSerializer,
                `value`.native,
            )
        }
        // in_app is always written, so a frame written here always passes the required check in
        // deserialize.
        compositeEncoder.encodeBooleanElement(
            descriptor,
            5,
            `value`.inApp,
        )
        compositeEncoder.endStructure(descriptor)
    }
}
