/*
 * Holds the file-level descriptor for three receipt validation message types, plus a descriptor
 * and a field accessor table per type that their classes use for reflection. A static initializer
 * parses a serialized descriptor and links it against the base metadata descriptor it depends on.
 * It then picks each message type by position and pairs it with its field names. All of this is
 * built once during class initialization, so reading any of these static fields first runs that
 * block. getDescriptor is the public way in.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

public final class InAppReceiptValidationsProto {
  private InAppReceiptValidationsProto() {}
  /**
   * Registers nothing: the body is empty, so passing a registry leaves it unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The full registry is a subtype of the lite one, so the cast lets both overloads share the
    // one empty registration body.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Assigned once in the static block from index 0 of the file's message types; the other two
   * descriptors take indexes 1 and 2.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppReceiptValidated_descriptor;
  /**
   * Maps field names to accessor methods for reflective get and set on that message and its
   * builder.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppReceiptValidated_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppReceiptInvalid_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppReceiptInvalid_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppReceiptValidationFailed_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppReceiptValidationFailed_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final, but written only by the static initializer below.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for the whole file, split into concatenated literals; its bytes are
    // handed as-is to the descriptor parser, so they must not be edited by hand.
    String[] descriptorData = {
      "\n1catalog/libs/iap/in_app_receipt_validati" +
      "ons.proto\022\020catalog.libs.iap\032\"catalog/lib" +
      "s/iap/in_app_base.proto\"\322\001\n\025InAppReceipt" +
      "Validated\022=\n\020base_information\030\001 \001(\0132#.ca" +
      "talog.libs.iap.InAppBaseMetadata\0229\n\010purch" +
      "ase\030\002 \001(\0132\'.catalog.libs.iap.InAppPurcha" +
      "seMetadata\022?\n\013transaction\030\003 \001(\0132*.catalo" +
      "g.libs.iap.InAppTransactionMetadata\"\205\002\n\023" +
      "InAppReceiptInvalid\022=\n\020base_information\030" +
      "\001 \001(\0132#.catalog.libs.iap.InAppBaseMetada" +
      "ta\0229\n\010purchase\030\002 \001(\0132\'.catalog.libs.iap." +
      "InAppPurchaseMetadata\022?\n\013transaction\030\003 \001" +
      "(\0132*.catalog.libs.iap.InAppTransactionMe" +
      "tadata\0223\n\005error\030\004 \001(\0132$.catalog.libs.iap" +
      ".InAppErrorMetadata\"\216\002\n\034InAppReceiptVali" +
      "dationFailed\022=\n\020base_information\030\001 \001(\0132#" +
      ".catalog.libs.iap.InAppBaseMetadata\0229\n\010pu" +
      "rchase\030\002 \001(\0132\'.catalog.libs.iap.InAppPur" +
      "chaseMetadata\022?\n\013transaction\030\003 \001(\0132*.cat" +
      "alog.libs.iap.InAppTransactionMetadata\0223" +
      "\n\005error\030\004 \001(\0132$.catalog.libs.iap.InAppEr" +
      "rorMetadataB\273\001\n/com.dorrevo.eventsc" +
      "atalog.catalog.libs.iapB\034InAppReceiptVal" +
      "idationsProtoP\001ZOgit.eventsrc.example/ev" +
      "entscatalog/eventscatalog-proto/lang/go/" +
      "catalog/libs/iap\242\002\003CLI\252\002\020Catalog.Libs.I" +
      "apb\006proto3"
    };
    // Parses the data and resolves its type references against the listed dependency descriptor,
    // whose class is initialized by this call if it was not already.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor(),
        });
    // Indexes 0, 1 and 2 follow the order in which the message types are declared in the data;
    // reordering them there would bind each class to the wrong descriptor.
    internal_static_catalog_libs_iap_InAppReceiptValidated_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_catalog_libs_iap_InAppReceiptValidated_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_libs_iap_InAppReceiptValidated_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", });
    internal_static_catalog_libs_iap_InAppReceiptInvalid_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Two of the three tables list a fourth field, Error. The names are resolved to accessor
    // methods later, when ensureFieldAccessorsInitialized is called with the message and builder
    // classes.
    internal_static_catalog_libs_iap_InAppReceiptInvalid_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_libs_iap_InAppReceiptInvalid_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", "Error", });
    internal_static_catalog_libs_iap_InAppReceiptValidationFailed_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_catalog_libs_iap_InAppReceiptValidationFailed_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_catalog_libs_iap_InAppReceiptValidationFailed_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", "Error", });
    com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor();
  }

}
