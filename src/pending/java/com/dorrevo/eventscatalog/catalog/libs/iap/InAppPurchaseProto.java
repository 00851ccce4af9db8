/*
 * Builds the descriptor for four purchase-flow event messages (already processing, product not
 * loaded, started and cancelled) and a reflection table for each. All four tables list the same
 * fields, BaseInformation and Purchase. The static initializer parses the serialized descriptor
 * data against the InAppBaseProto descriptor, then fetches the messages by index 0 to 3 and pairs
 * each with its accessor names. That work happens once per class load; after it, getDescriptor and
 * the package-private fields only read.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;

public final class InAppPurchaseProto {
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Uses the same encoding as the other iap descriptor holders; any edit to these bytes must
    // keep the message order that the get calls below depend on.
    String[]  descriptorData = {
      "\n&catalog/libs/iap/in_app_purchase.proto\022\020catalog.libs.iap\032\"cata" +
      "log/libs/iap/in_app_base.proto\"\232\001\n\036InAppP" +
      "urchaseAlreadyProcessing\022=\n\020base_informat" +
      "ion\030\001 \001(\0132#.catalog.libs.iap.InAppBaseMe" +
      "tadata\0229\n\010purchase\030\002 \001(\0132\'.catalog.libs." +
      "iap.InAppPurchaseMetadata\"\221\001\n\025InAppProdu" +
      "ctNotLoaded\022=\n\020base_information\030\001 \001(\0132#." +
      "catalog.libs.iap.InAppBaseMetadata\0229\n\010pu" +
      "rchase\030\002 \001(\0132\'.catalog.libs.iap.InAppPur" +
      "chaseMetadata\"\220\001\n\024InAppPurchaseStarted\022=" +
      "\n\020base_information\030\001 \001(\0132#.catalog.libs." +
      "iap.InAppBaseMetadata\0229\n\010purchase\030\002 \001(\0132" +
      "\'.catalog.libs.iap.InAppPurchaseMetadata" +
      "\"\222\001\n\026InAppPurchaseCancelled\022=\n\020base_info" +
      "rmation\030\001 \001(\0132#.catalog.libs.iap.InAppBa" +
      "seMetadata\0229\n\010purchase\030\002 \001(\0132\'.catalog.l" +
      "ibs.iap.InAppPurchaseMetadataB\261\001\n/com.to" +
      "pfreegames.eventscatalog.catalog.libs.ia" +
      "pB\022InAppPurchaseProtoP\001ZOgit.vendorco.exampl" +
      "e/eventscatalog/eventscatalog-proto/" +
      "lang/go/catalog/libs/iap\242\002\003CLI\252\002\020Catalog" +
      ".Libs.Iapb\006proto3"
    };
    // The dependency array has one entry, so every cross-file type these messages reference must
    // resolve in InAppBaseProto, or the build throws here.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor(),
        });
    // Indices 0 to 3 follow declaration order: AlreadyProcessing, ProductNotLoaded, Started,
    // Cancelled.
    internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // All four tables list the same two names in the same order, BaseInformation then Purchase, so
    // the four messages share one field layout.
    internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_descriptor,
        new String[] { "BaseInformation", "Purchase", });
    internal_static_catalog_libs_iap_InAppProductNotLoaded_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_catalog_libs_iap_InAppProductNotLoaded_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPurchaseProto.internal_static_catalog_libs_iap_InAppProductNotLoaded_descriptor,
        new String[] { "BaseInformation", "Purchase", });
    internal_static_catalog_libs_iap_InAppPurchaseStarted_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_catalog_libs_iap_InAppPurchaseStarted_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseStarted_descriptor,
        new String[] { "BaseInformation", "Purchase", });
    internal_static_catalog_libs_iap_InAppPurchaseCancelled_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_catalog_libs_iap_InAppPurchaseCancelled_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseCancelled_descriptor,
        new String[] { "BaseInformation", "Purchase", });
    // Reads the dependency descriptor again and drops the result.
    com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor();
  }

  /**
   * No instances; the constructor exists only to block them.
   */
  private InAppPurchaseProto() {}
  /**
   * The cast selects the other overload rather than calling this one again.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The static block finishes before this returns, so the value is the parsed descriptor; if
   * initialization threw, later uses of the class fail instead.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Java lets the static block assign these fields by simple name above their declarations, while
   * reads in that block must go through the class name.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppProductNotLoaded_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppProductNotLoaded_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPurchaseStarted_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPurchaseStarted_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPurchaseCancelled_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPurchaseCancelled_fieldAccessorTable;
}
