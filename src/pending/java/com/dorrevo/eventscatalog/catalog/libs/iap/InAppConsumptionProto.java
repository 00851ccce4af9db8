/*
 * Builds the descriptor for a schema file that depends on InAppBaseProto's file, and keeps lookup
 * data for its three top-level message types. The static initializer parses the embedded
 * serialized descriptor and links it to the base descriptor. It then stores each message's
 * descriptor together with a field accessor table. Message classes in this package read those
 * package-private fields, and getDescriptor exposes the whole file.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class InAppConsumptionProto {
  private InAppConsumptionProto() {}
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the lite overload; without it, the call would resolve back to this method
    // and recurse endlessly.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * The empty body means neither overload adds anything to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Raw descriptor bytes split across literals that compile into one constant; the escape
    // sequences must stay byte-exact for parsing to succeed.
    String[] descriptorData = {
      "\n)catalog/libs/iap/in_app_consumption.pro" +
      "to\022\020catalog.libs.iap\032\"catalog/libs/iap/i" +
      "n_app_base.proto\"\221\001\n\025InAppConsumeRequest" +
      "ed\022=\n\020base_information\030\001 \001(\0132#.catalog.l" +
      "ibs.iap.InAppBaseMetadata\0229\n\010purchase\030\002 " +
      "\001(\0132\'.catalog.libs.iap.InAppPurchaseMetad" +
      "ata\"\221\001\n\025InAppConsumeSucceeded\022=\n\020base_in" +
      "formation\030\001 \001(\0132#.catalog.libs.iap.InAppB" +
      "aseMetadata\0229\n\010purchase\030\002 \001(\0132\'.catalog." +
      "libs.iap.InAppPurchaseMetadata\"\303\001\n\022InAppC" +
      "onsumeFailed\022=\n\020base_information\030\001 \001(\0132#." +
      "catalog.libs.iap.InAppBaseMetadata\0229\n\010pur" +
      "chase\030\002 \001(\0132\'.catalog.libs.iap.InAppPurch" +
      "aseMetadata\0223\n\005error\030\003 \001(\0132$.catalog.lib" +
      "s.iap.InAppErrorMetadataB\264\001\n/com.topfreeg" +
      "ames.eventscatalog.catalog.libs.iapB\025InAp" +
      "pConsumptionProtoP\001ZOgit.vendorco.example" +
      "/eventscatalog/eventscatalog-proto/lang/g" +
      "o/catalog/libs/iap\242\002\003CLI\252\002\020Catalog.Libs." +
      "Iapb\006proto3"
    };
    // InAppBaseProto.getDescriptor() forces that class to initialize first, and with it the
    // Timestamp file it depends on. The base descriptor therefore already exists when this file's
    // references to it are resolved.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          InAppBaseProto.getDescriptor(),
        });
    // Indexes 0 to 2 follow the order in which the file declares its three messages.
    internal_static_catalog_libs_iap_InAppConsumeRequested_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_catalog_libs_iap_InAppConsumeRequested_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeRequested_descriptor,
        new String[] { "BaseInformation", "Purchase", });
    internal_static_catalog_libs_iap_InAppConsumeSucceeded_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // The succeeded message uses the same two field names as the requested one, in the same
    // positions.
    internal_static_catalog_libs_iap_InAppConsumeSucceeded_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeSucceeded_descriptor,
        new String[] { "BaseInformation", "Purchase", });
    internal_static_catalog_libs_iap_InAppConsumeFailed_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Three positional names: the two shared with the other messages, plus Error as the third
    // field.
    internal_static_catalog_libs_iap_InAppConsumeFailed_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeFailed_descriptor,
        new String[] { "BaseInformation", "Purchase", "Error", });
    InAppBaseProto.getDescriptor();
  }

  /**
   * Package-private and assigned once in the static block, so the message classes can read them
   * after class initialization.
   */
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppConsumeRequested_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppConsumeRequested_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppConsumeSucceeded_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppConsumeSucceeded_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppConsumeFailed_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppConsumeFailed_fieldAccessorTable;
}
