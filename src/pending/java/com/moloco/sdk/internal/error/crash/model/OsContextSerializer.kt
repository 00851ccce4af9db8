/*
 * Converts OsContext to and from a structured format with kotlinx.serialization, using the
 * elements name, version, build and api_level at indices 0 to 3. serialize leaves out a name equal
 * to "Android" and any null version, build or apiLevel unless the encoder asks for defaults.
 * deserialize gathers whatever elements appear, tracks them in a bitmask and builds the OsContext
 * once the structure ends. The descriptor's order is the index order shared by both directions and
 * by childSerializers.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object OsContextSerializer : GeneratedSerializer<OsContext> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moloco.sdk.internal.error.crash.model.OsContext",
        this,
        4,
    ).apply {
        addElement("name", isOptional = true)
        addElement("version", isOptional = true)
        addElement("build", isOptional = true)
        addElement("api_level", isOptional = true)
    }

    /**
     * name is the only non-nullable entry, matching the plain string that is written and read at
     * index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
    )

    override fun serialize(
        encoder: Encoder,
        value: OsContext,
    ) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // name is compared with "Android" rather than with null. An OsContext named "Android" with
        // everything else null therefore encodes as an empty structure, while one named "Linux"
        // always writes its name.
        if (output.shouldEncodeElementDefault(desc) || value.name != "Android") {
            output.encodeStringElement(desc, 0, value.name)
        }
        if (output.shouldEncodeElementDefault(desc) || value.version != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.version)
        }
        if (output.shouldEncodeElementDefault(desc) || value.build != null) {
            output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.build)
        }
        if (output.shouldEncodeElementDefault(desc) || value.apiLevel != null) {
            output.encodeNullableSerializableElement(desc, 3, IntSerializer, value.apiLevel)
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): OsContext {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit i marks element i as read, so {"name":"Android","api_level":30} gives 1 or 8 = 9. A
        // missing name leaves name null with bit 0 clear, and the mask goes with the values to the
        // OsContext constructor.
        var seenFlags = 0
        var name: String? = null
        var version: String? = null
        var build: String? = null
        var apiLevel: Int? = null
        loop@ while (true) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // name is read as a plain string element, matching encodeStringElement on the
                    // write side, rather than through a nullable serializer.
                    name = input.decodeStringElement(desc, 0)
                    seenFlags = seenFlags or 1
                }
                1 -> {
                    version = input.decodeNullableSerializableElement(
                        desc,
                        1,
                        StringSerializer,
                        version,
                    )
                    seenFlags = seenFlags or 2
                }
                2 -> {
                    build = input.decodeNullableSerializableElement(
                        desc,
                        2,
                        StringSerializer,
                        build,
                    )
                    seenFlags = seenFlags or 4
                }
                3 -> {
                    apiLevel = input.decodeNullableSerializableElement(
                        desc,
                        3,
                        IntSerializer,
                        apiLevel,
                    )
                    seenFlags = seenFlags or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before construction so that the decoder is positioned past this
        // object.
        input.endStructure(desc)
        return OsContext(
            seenFlags,
            name,
            version,
            build,
            apiLevel,
        )
    }
}
