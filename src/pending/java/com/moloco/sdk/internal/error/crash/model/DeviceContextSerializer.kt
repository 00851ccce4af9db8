/*
 * Converts DeviceContext to and from a structured format through kotlinx.serialization, using the
 * element names model, family, arch, locale, screen_height_pixels, screen_width_pixels and
 * simulator. The descriptor fixes each element's index, and childSerializers, serialize and
 * deserialize all address elements by those same indices, so the four must keep one order.
 * Encoding leaves out null elements unless the encoder asks for defaults. Decoding collects each
 * element it meets into locals, records which ones appeared in a bitmask, and builds the object
 * once at the end.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object DeviceContextSerializer : GeneratedSerializer<DeviceContext> {

    /**
     * The serial name is the class's full name, and the count 7 must equal the number of
     * addElement calls below; the order of those calls is the index order every other member uses.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moloco.sdk.internal.error.crash.model.DeviceContext",
        this,
        7,
    ).apply {
        // All seven elements are optional, so input holding none of them is still accepted and
        // yields a DeviceContext with every field null and a zero bitmask.
        addElement("model", isOptional = true)
        addElement("family", isOptional = true)
        addElement("arch", isOptional = true)
        addElement("locale", isOptional = true)
        addElement("screen_height_pixels", isOptional = true)
        addElement("screen_width_pixels", isOptional = true)
        addElement("simulator", isOptional = true)
    }

    /**
     * Entry i is the serializer for element i; all are nullable to match the nullable properties,
     * with the Int entries at indices 4 and 5 and the Boolean at 6.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable,
        BooleanSerializer.nullable,
    )

    override fun serialize(
        encoder: Encoder,
        value: DeviceContext,
    ) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Each element is written only when it is non-null or shouldEncodeElementDefault returns
        // true, as it does for a Json instance configured with encodeDefaults; otherwise a null
        // model is left out rather than written as null.
        if (output.shouldEncodeElementDefault(desc) || value.model != null) {
            output.encodeNullableSerializableElement(desc, 0, StringSerializer, value.model)
        }
        if (output.shouldEncodeElementDefault(desc) || value.family != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.family)
        }
        if (output.shouldEncodeElementDefault(desc) || value.arch != null) {
            output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.arch)
        }
        if (output.shouldEncodeElementDefault(desc) || value.locale != null) {
            output.encodeNullableSerializableElement(desc, 3, StringSerializer, value.locale)
        }
        if (output.shouldEncodeElementDefault(desc) || value.screenHeightPixels != null) {
            output.encodeNullableSerializableElement(desc, 4, IntSerializer, value.screenHeightPixels)
        }
        if (output.shouldEncodeElementDefault(desc) || value.screenWidthPixels != null) {
            output.encodeNullableSerializableElement(desc, 5, IntSerializer, value.screenWidthPixels)
        }
        if (output.shouldEncodeElementDefault(desc) || value.simulator != null) {
            output.encodeNullableSerializableElement(desc, 6, BooleanSerializer, value.simulator)
        }
        output.endStructure(desc)
    }

    /**
     * Elements are read in whatever order the input gives them, so nothing assumes model comes
     * first.
     */
    override fun deserialize(decoder: Decoder): DeviceContext {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit i is set once element i is read: input with only model and locale ends with 1 or 8 =
        // 9, and the mask is handed to the DeviceContext constructor together with the values.
        var seenFlags = 0
        var model: String? = null
        var family: String? = null
        var arch: String? = null
        var locale: String? = null
        var screenHeightPixels: Int? = null
        var screenWidthPixels: Int? = null
        var simulator: Boolean? = null
        loop@ while (true) {
            // decodeElementIndex returns the descriptor index of the next element present, or
            // DECODE_DONE when the structure has no more.
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // The current value is passed as the previous one; if the same key appears
                    // twice the later value replaces the earlier, and setting the bit again
                    // changes nothing.
                    model = input.decodeNullableSerializableElement(
                        desc,
                        0,
                        StringSerializer,
                        model,
                    )
                    seenFlags = seenFlags or 1
                }
                1 -> {
                    family = input.decodeNullableSerializableElement(
                        desc,
                        1,
                        StringSerializer,
                        family,
                    )
                    seenFlags = seenFlags or 2
                }
                2 -> {
                    arch = input.decodeNullableSerializableElement(
                        desc,
                        2,
                        StringSerializer,
                        arch,
                    )
                    seenFlags = seenFlags or 4
                }
                3 -> {
                    locale = input.decodeNullableSerializableElement(
                        desc,
                        3,
                        StringSerializer,
                        locale,
                    )
                    seenFlags = seenFlags or 8
                }
                4 -> {
                    screenHeightPixels = input.decodeNullableSerializableElement(
                        desc,
                        4,
                        IntSerializer,
                        screenHeightPixels,
                    )
                    seenFlags = seenFlags or 16
                }
                5 -> {
                    screenWidthPixels = input.decodeNullableSerializableElement(
                        desc,
                        5,
                        IntSerializer,
                        screenWidthPixels,
                    )
                    seenFlags = seenFlags or 32
                }
                6 -> {
                    simulator = input.decodeNullableSerializableElement(
                        desc,
                        6,
                        BooleanSerializer,
                        simulator,
                    )
                    seenFlags = seenFlags or 64
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed after the loop and before construction, so the decoder consumes
        // the end of this object before the caller continues.
        input.endStructure(desc)
        return DeviceContext(
            seenFlags,
            model,
            family,
            arch,
            locale,
            screenHeightPixels,
            screenWidthPixels,
            simulator,
        )
    }
}
