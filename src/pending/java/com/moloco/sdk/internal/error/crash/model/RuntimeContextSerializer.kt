/*
 * Converts RuntimeContext to and from a two-element structure, name and version, with
 * kotlinx.serialization. The index order (name 0, version 1) is shared by the descriptor,
 * childSerializers, serialize and deserialize, so adding or moving an element means changing all
 * four together.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object RuntimeContextSerializer : GeneratedSerializer<RuntimeContext> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moloco.sdk.internal.error.crash.model.RuntimeContext",
        this,
        2,
    ).apply {
        addElement("name", isOptional = true)
        addElement("version", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer.nullable,
    )

    override fun serialize(
        encoder: Encoder,
        value: RuntimeContext,
    ) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // The name is skipped when it equals "ART" and defaults are not forced, so a
        // RuntimeContext named "ART" with no version encodes as an empty structure.
        if (output.shouldEncodeElementDefault(desc) || value.name != "ART") {
            output.encodeStringElement(desc, 0, value.name)
        }
        if (output.shouldEncodeElementDefault(desc) || value.version != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.version)
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): RuntimeContext {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit 0 marks name and bit 1 marks version: {"name":"ART"} gives 1, while an empty
        // structure gives 0 with both values null. The mask is passed first to the RuntimeContext
        // constructor.
        var seenFlags = 0
        var name: String? = null
        var version: String? = null
        loop@ while (true) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    name = input.decodeStringElement(desc, 0)
                    seenFlags = seenFlags or 1
                }
                1 -> {
                    // If the version key is repeated, the later value overwrites the earlier one
                    // and the bit is simply set again.
                    version = input.decodeNullableSerializableElement(
                        desc,
                        1,
                        StringSerializer,
                        version,
                    )
                    seenFlags = seenFlags or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        return RuntimeContext(
            seenFlags,
            name,
            version,
        )
    }
}
