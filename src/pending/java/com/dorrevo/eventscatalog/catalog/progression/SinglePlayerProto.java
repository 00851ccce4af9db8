/*
 * Builds and exposes the protobuf file descriptor for the single-player progression schema,
 * covering the StartLevel, EndLevel (with its nested MetadataEntry map entry) and LevelStatistics
 * messages. A static initializer parses the embedded serialized descriptor against the descriptors
 * of three dependency files, then re-resolves custom options through an extension registry. The
 * later static fields then look up each message type by position and pair it with a
 * FieldAccessorTable that drives reflective field access. Callers reach everything through
 * getDescriptor(), and the class is never instantiated.
 */
package com.dorrevo.eventscatalog.catalog.progression;

/**
 * Holder for static schema data only; the private constructor keeps it from being instantiated.
 */
public final class SinglePlayerProto {
    private SinglePlayerProto() {}

    /**
     * ExtensionRegistry is a subclass of ExtensionRegistryLite, so the cast selects the other
     * overload rather than recursing into this one.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Left empty because this schema declares no extensions of its own, so there is nothing to add
     * to the registry.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Returns the descriptor built in the static block below; it is available as soon as the class
     * is initialized.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Assigned exactly once in the static initializer, which runs before the static final fields
     * further down because Java initializes statics in textual order.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor bytes kept as escaped string literals; the library parses them
        // back into a FileDescriptor and should not be edited by hand.
        String[] descriptorData = {
                "\n\'catalog/progression/single_player.proto\022\023catalog.progression\032\036catalog" +
                        "/metadata/options.proto\032\"catalog/player/player_status.proto\032\'catalog/p" +
                        "rogression/metagame_info.proto\"\233\002\n\nStartLevel\022." +
                        "\n\010level_id\030\001 \003(\0132\034.catalog.progression.LevelId\022\021\n\tgame_mode\030\002" +
                        " \001(\t\0224\n\nstatistics\030\003 \003(\0132 .catalog.player.PlayerStatistics\022(\n" +
                        "\004info\030\004 \003(\0132\032.catalog.player.PlayerInfo\0226\n" +
                        "\013progression\030\005 \003" +
                        "(\0132!.catalog.player.PlayerProgression\0222\n" +
                        "\tinventory\030\006 \003(\0132\037.catalog.p" +
                        "layer.PlayerInventory\"\277\004\n" +
                        "\010EndLevel\022.\n" +
                        "\010level_id\030\001 \003(\0132\034.catalog.pr" +
                        "ogression.LevelId\022\021\n" +
                        "\tgame_mode\030\002 \001(\t\0220\n" +
                        "\006result\030\003 \001(\0162 .catalog.progression.LevelResult\022\r\n" +
                        "\005score\030\004 \001(\003\022\036\n" +
                        "\026seconds_spent_in_level\030\005 \001(\003\022>\n" +
                        "\020level_statistics\030\006 \003(\0132$.catalog.progression.LevelStatistics\022I\n\n" +
                        "statistics\030\007 \003(\0132 .catalog.player.PlayerStatisticsB\023\352\371%\017\n\r" +
                        "user_property\022(\n" +
                        "\004info\030\010 \003(\0132\032.catalog.player.PlayerInfo\0226\n" +
                        "\013progression\030\t" +
                        " \003(\0132!.catalog.player.PlayerProgression\0222\n" +
                        "\tinventory\030\n" +
                        " \003(\0132\037.catalog.player.P" +
                        "layerInventory\022=\n" +
                        "\010metadata\030\013 \003(\0132+.catalog.progre" +
                        "ssion.EndLevel.MetadataEntry\032/\n\r" +
                        "MetadataEntry\022\013\n" +
                        "\003key\030\001 \001(\t\022\r\n" +
                        "\005value\030\002 \001(\t:\0028\001\".\n" +
                        "\017LevelStatistics\022\014\n" +
                        "\004name\030\001 \001(\t\022\r\n" +
                        "\005value\030\002 \001(\001*D\n" +
                        "\013LevelResult\022\030\n" +
                        "\024LEVEL_RESULT_INVALID\020\000\022\007\n" +
                        "\003WIN\020\001\022\010\n" +
                        "\004LOSE\020\002\022\010\n" +
                        "\004DRAW\020\003B\271\001\n" +
                        "2com.dorrevo.eventscatalog.catalog.progressionB\021SinglePlayerProtoP\001ZRgit.catalogs.example" +
                        "/eventscatalog/eventscatalog-proto/lang/go/catalog/progression\242\002\003CPX\252\002\023Catalog.Progressionb\006proto3"
        };
        // The dependency array must cover every file the serialized descriptor imports, or
        // building the descriptor fails when the class loads.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.dorrevo.eventscatalog.catalog.metadata.OptionsProto.getDescriptor(),
                                com.dorrevo.eventscatalog.catalog.player.PlayerStatusProto.getDescriptor(),
                                com.dorrevo.eventscatalog.catalog.progression.MetagameInfoProto.getDescriptor(),
                        });
        // A fresh registry holding the custom option extension lets the descriptor's option bytes
        // be reparsed into typed values.
        com.google.protobuf.ExtensionRegistry registry =
                com.google.protobuf.ExtensionRegistry.newInstance();
        // Registers the extension from OptionsProto so that field options using it are recognized
        // instead of being kept as unknown fields.
        registry.add(com.dorrevo.eventscatalog.catalog.metadata.OptionsProto.field);
        // Reparses the options already stored in the descriptor against the registry, so the
        // custom options become readable through the descriptor API.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        com.dorrevo.eventscatalog.catalog.metadata.OptionsProto.getDescriptor();
        com.dorrevo.eventscatalog.catalog.player.PlayerStatusProto.getDescriptor();
        com.dorrevo.eventscatalog.catalog.progression.MetagameInfoProto.getDescriptor();
    }

    /**
     * Message types are fetched by index in declaration order, so index 0 must stay StartLevel;
     * reordering messages in the schema shifts every index here.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_catalog_progression_StartLevel_descriptor =
            getDescriptor().getMessageTypes().get(0);
    /**
     * The property names must match the message's fields in declaration order; the table uses them
     * to locate the matching accessor methods by reflection.
     */
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_catalog_progression_StartLevel_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_catalog_progression_StartLevel_descriptor,
            new java.lang.String[] { "LevelId", "GameMode", "Statistics", "Info", "Progression", "Inventory", });
    /**
     * Index 1 is EndLevel, the second top-level message in the descriptor.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_catalog_progression_EndLevel_descriptor =
            getDescriptor().getMessageTypes().get(1);
    /**
     * The eleven names follow EndLevel's fields in order, ending with Metadata, the map field
     * whose entries use the nested MetadataEntry type.
     */
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_catalog_progression_EndLevel_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_catalog_progression_EndLevel_descriptor,
            new java.lang.String[] { "LevelId", "GameMode", "Result", "Score", "SecondsSpentInLevel", "LevelStatistics", "Statistics", "Info", "Progression", "Inventory", "Metadata", });
    /**
     * MetadataEntry is looked up among EndLevel's nested types rather than the file's top-level
     * messages, because map entries are nested under the message that owns the map.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_catalog_progression_EndLevel_MetadataEntry_descriptor =
            internal_static_catalog_progression_EndLevel_descriptor.getNestedTypes().get(0);
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_catalog_progression_EndLevel_MetadataEntry_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_catalog_progression_EndLevel_MetadataEntry_descriptor,
            new java.lang.String[] { "Key", "Value", });
    /**
     * Index 2 is LevelStatistics, the third top-level message.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_catalog_progression_LevelStatistics_descriptor =
            getDescriptor().getMessageTypes().get(2);
    /**
     * Maps the two fields of LevelStatistics, a name and a value, to their accessor names.
     */
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_catalog_progression_LevelStatistics_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_catalog_progression_LevelStatistics_descriptor,
            new java.lang.String[] { "Name", "Value", });
}
