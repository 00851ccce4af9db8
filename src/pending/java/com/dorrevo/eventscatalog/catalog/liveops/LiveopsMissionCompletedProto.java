/*
 * Holds the schema for the LiveOps mission-completed message and four companion messages, built
 * once from serialized descriptor data when the class is loaded. The static block parses that data
 * into a file descriptor, then picks out each message type by its position and pairs it with a
 * field accessor table whose names drive reflective access to message getters and builders. The
 * descriptors and tables are package-private statics that are set only by the static block, which
 * the JVM runs before any of them can be read.
 */
package com.dorrevo.eventscatalog.catalog.liveops;

public final class LiveopsMissionCompletedProto {
  /**
   * The class only carries static state, so the private constructor stops it from being
   * instantiated.
   */
  private LiveopsMissionCompletedProto() {}
  /**
   * The schema declares no extensions, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so the cast selects the lite overload
    // instead of calling this method again.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Descriptor for LiveOpsMissionCompleted, the top-level message at index 0 of the file.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_LiveOpsMissionCompleted_fieldAccessorTable;
  /**
   * The metadata map is represented as a nested entry message with key and value fields; this is
   * that entry's descriptor.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_LiveOpsMissionCompleted_MetadataEntry_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_LiveOpsMissionCompleted_MetadataEntry_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_EventInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_EventInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_EventInfo_AdditionalInfoEntry_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_EventInfo_AdditionalInfoEntry_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_Prize_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_Prize_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_MissionInfo_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_MissionInfo_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_liveops_PlayerResults_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_liveops_PlayerResults_fieldAccessorTable;

  /**
   * Returns the file descriptor built in the static block; all message descriptors below are taken
   * from it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor is split across concatenated literals whose escapes are raw
    // bytes, so it must be kept byte-for-byte intact or building the descriptor fails.
    String[] descriptorData = {
      "\n/catalog/liveops/liveops_mission_complet" +
      "ed.proto\022\017catalog.liveops\"\327\002\n\027LiveOpsMis" +
      "sionCompleted\022.\n\nevent_info\030\001 \001(\0132\032.cata" +
      "log.liveops.EventInfo\0226\n\016player_results\030" +
      "\002 \003(\0132\036.catalog.liveops.PlayerResults\022%\n" +
      "\005prize\030\003 \003(\0132\026.catalog.liveops.Prize\0222\n\014" +
      "mission_info\030\004 \003(\0132\034.catalog.liveops.Mis" +
      "sionInfo\022H\n\010metadata\030\005 \003(\01326.catalog.liv" +
      "eops.LiveOpsMissionCompleted.MetadataEnt" +
      "ry\032/\n\rMetadataEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005valu" +
      "e\030\002 \001(\t:\0028\001\"\335\001\n\tEventInfo\022\014\n\004name\030\001 \001(\t\022" +
      "\020\n\010event_id\030\002 \001(\t\022\030\n\020event_start_time\030\003 " +
      "\001(\003\022\026\n\016event_end_time\030\004 \001(\003\022G\n\017additiona" +
      "l_info\030\005 \003(\0132..catalog.liveops.EventInfo" +
      ".AdditionalInfoEntry\0325\n\023AdditionalInfoEnt" +
      "ry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"?\n\005Pr" +
      "ize\022\014\n\004kind\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\n\n\002id\030\003 \001" +
      "(\t\022\016\n\006amount\030\004 \001(\003\"*\n\013MissionInfo\022\014\n\004nam" +
      "e\030\001 \001(\t\022\r\n\005value\030\002 \001(\t\",\n\rPlayerResults" +
      "\022\014\n\004name\030\001 \001(\t\022\r\n\005value\030\002 \001(\tB\270\001\n.com.to" +
      "pfreegames.eventscatalog.catalog.liveops" +
      "B\034LiveopsMissionCompletedProtoP\001ZNgit.stu" +
      "diohq.example/eventscatalog/eventscatalo" +
      "g-proto/lang/go/catalog/liveops\242\002\003CLX\252\002\017" +
      "Catalog.Liveopsb\006proto3"
    };
    // The empty dependency array means the schema refers to no message types from other files;
    // every referenced type is one of the five messages defined here.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Indexes 0 to 4 follow the order in which the messages appear in the descriptor data, so
    // reordering them there without changing these indexes would pair each table with the wrong
    // message.
    internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are camel-cased field names in declaration order; FieldAccessorTable uses them to find
    // methods by reflection, so for example "PlayerResults" leads to getPlayerResultsList for
    // field player_results.
    internal_static_catalog_liveops_LiveOpsMissionCompleted_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor,
        new String[] { "EventInfo", "PlayerResults", "Prize", "MissionInfo", "Metadata", });
    // Nested type 0 of LiveOpsMissionCompleted is the metadata entry, which gets its own
    // descriptor and a table with just key and value.
    internal_static_catalog_liveops_LiveOpsMissionCompleted_MetadataEntry_descriptor =
      internal_static_catalog_liveops_LiveOpsMissionCompleted_descriptor.getNestedTypes().get(0);
    internal_static_catalog_liveops_LiveOpsMissionCompleted_MetadataEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_LiveOpsMissionCompleted_MetadataEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_catalog_liveops_EventInfo_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_catalog_liveops_EventInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_EventInfo_descriptor,
        new String[] { "Name", "EventId", "EventStartTime", "EventEndTime", "AdditionalInfo", });
    // EventInfo's additional_info map follows the same pattern, with its entry as nested type 0 of
    // EventInfo.
    internal_static_catalog_liveops_EventInfo_AdditionalInfoEntry_descriptor =
      internal_static_catalog_liveops_EventInfo_descriptor.getNestedTypes().get(0);
    internal_static_catalog_liveops_EventInfo_AdditionalInfoEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_EventInfo_AdditionalInfoEntry_descriptor,
        new String[] { "Key", "Value", });
    // Prize has four accessors, Kind, Name, Id and Amount, matching the four names in its table.
    internal_static_catalog_liveops_Prize_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_catalog_liveops_Prize_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_Prize_descriptor,
        new String[] { "Kind", "Name", "Id", "Amount", });
    internal_static_catalog_liveops_MissionInfo_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_catalog_liveops_MissionInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_MissionInfo_descriptor,
        new String[] { "Name", "Value", });
    // MissionInfo and PlayerResults have the same name and value shape but keep separate
    // descriptors and tables, so a change to one does not affect the other.
    internal_static_catalog_liveops_PlayerResults_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_catalog_liveops_PlayerResults_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_liveops_PlayerResults_descriptor,
        new String[] { "Name", "Value", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
