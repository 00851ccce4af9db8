/*
 * Builds the protobuf file descriptor for eight in-app payment and restore event messages, plus a
 * reflection table for each one. The static initializer parses the serialized descriptor data
 * against the InAppBaseProto descriptor it depends on. It then fetches each message type by
 * position and pairs it with a FieldAccessorTable listing that message's field names in camel
 * case. All of this runs once, at class initialization, so getDescriptor and the package-private
 * fields are filled before any outside caller can read them.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;

/**
 * All state lives at class level and is set during class initialization, which the JVM runs once
 * per class loader, so concurrent first callers all see the finished descriptor.
 */
public final class InAppPaymentProto {
  /**
   * Not final, but assigned only in the static block; getDescriptor hands out this reference
   * unchanged.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized descriptor of the .proto file, split into pieces joined with +. The escape
    // sequences are raw bytes, so every character must be kept exactly or the parse below fails.
    String[] descriptorData = {
      "\n%catalog/libs/iap/in_app_payment.proto\022\020catalog.libs.iap\032\"catalo" +
      "g/libs/iap/in_app_base.proto\"\323\001\n\026InAppPa" +
      "ymentProcessing\022=\n\020base_information\030\001 \001(\013" +
      "2#.catalog.libs.iap.InAppBaseMetadata\0229\n\010" +
      "purchase\030\002 \001(\0132\'.catalog.libs.iap.InAppP" +
      "urchaseMetadata\022?\n\013transaction\030\003 \001(\0132*.c" +
      "atalog.libs.iap.InAppTransactionMetadata" +
      "\"\204\002\n\022InAppPaymentFailed\022=\n\020base_informat" +
      "ion\030\001 \001(\0132#.catalog.libs.iap.InAppBaseMe" +
      "tadata\0229\n\010purchase\030\002 \001(\0132\'.catalog.libs." +
      "iap.InAppPurchaseMetadata\022?\n\013transaction\030" +
      "\003 \001(\0132*.catalog.libs.iap.InAppTransactio" +
      "nMetadata\0223\n\005error\030\004 \001(\0132$.catalog.libs." +
      "iap.InAppErrorMetadata\"\355\001\n\016InAppPaymentO" +
      "K\022=\n\020base_information\030\001 \001(\0132#.catalog.li" +
      "bs.iap.InAppBaseMetadata\0229\n\010purchase\030\002 \001" +
      "(\0132\'.catalog.libs.iap.InAppPurchaseMetad" +
      "ata\022?\n\013transaction\030\003 \001(\0132*.catalog.libs." +
      "iap.InAppTransactionMetadata\022 \n\030has_origi" +
      "nal_transaction\030\004 \001(\b\"\320\001\n\023InAppPaymentRe" +
      "store\022=\n\020base_information\030\001 \001(\0132#.catalog" +
      ".libs.iap.InAppBaseMetadata\0229\n\010purchase\030\002" +
      " \001(\0132\'.catalog.libs.iap.InAppPurchaseMeta" +
      "data\022?\n\013transaction\030\003 \001(\0132*.catalog.libs" +
      ".iap.InAppTransactionMetadata\"\210\001\n\022InAppR" +
      "estoreFailed\022=\n\020base_information\030\001 \001(\0132#" +
      ".catalog.libs.iap.InAppBaseMetadata\0223\n\005e" +
      "rror\030\002 \001(\0132$.catalog.libs.iap.InAppError" +
      "Metadata\"V\n\025InAppRestoreCompleted\022=\n\020base" +
      "_information\030\001 \001(\0132#.catalog.libs.iap.InA" +
      "ppBaseMetadata\"V\n\025InAppRestoreRequested\022=" +
      "\n\020base_information\030\001 \001(\0132#.catalog.libs.i" +
      "ap.InAppBaseMetadata\"\341\001\n$InAppIllegalStat" +
      "eProcessPaymentQueue\022=\n\020base_information\030" +
      "\001 \001(\0132#.catalog.libs.iap.InAppBaseMetada" +
      "ta\0229\n\010purchase\030\002 \001(\0132\'.catalog.libs.iap." +
      "InAppPurchaseMetadata\022?\n\013transaction\030\003 \001(" +
      "\0132*.catalog.libs.iap.InAppTransactionMeta" +
      "dataB\260\001\n/com.dorrevo.eventscatalog.c" +
      "atalog.libs.iapB\021InAppPaymentProtoP\001ZOgi" +
      "t.vendorco.example/eventscatalog/eventsc" +
      "atalog-proto/lang/go/catalog/libs/iap\242\002\003" +
      "CLI\252\002\020Catalog.Libs.Iapb\006proto3"
    };
    // Parses the bytes and resolves cross-file message references through the single
    // InAppBaseProto dependency. Calling InAppBaseProto.getDescriptor() here forces that class to
    // initialize first; an unresolved reference makes the build throw, and that surfaces as an
    // initialization error of this class.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor(),
        });
    // Message types are fetched by position in declaration order: index 0 is
    // InAppPaymentProcessing and index 7 is InAppIllegalStateProcessPaymentQueue. Changing the
    // message order in the data without changing these indices pairs tables with the wrong types.
    internal_static_catalog_libs_iap_InAppPaymentProcessing_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The camel-case names must follow the descriptor's field order, because the table finds
    // accessor methods by these names. Reads of the descriptor go through the class name because
    // the field is declared further down, and a simple-name read before the declaration does not
    // compile.
    internal_static_catalog_libs_iap_InAppPaymentProcessing_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppPaymentProcessing_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", });
    internal_static_catalog_libs_iap_InAppPaymentFailed_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Four names here: InAppPaymentFailed adds Error after the three names it shares with
    // Processing.
    internal_static_catalog_libs_iap_InAppPaymentFailed_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppPaymentFailed_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", "Error", });
    internal_static_catalog_libs_iap_InAppPaymentOK_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // HasOriginalTransaction is the fourth accessor; the lookup uses index 2, the third message.
    internal_static_catalog_libs_iap_InAppPaymentOK_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppPaymentOK_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", "HasOriginalTransaction", });
    internal_static_catalog_libs_iap_InAppPaymentRestore_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_catalog_libs_iap_InAppPaymentRestore_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppPaymentRestore_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", });
    internal_static_catalog_libs_iap_InAppRestoreFailed_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Only two names, because this message has no Purchase or Transaction, which gives it the same
    // shape as InAppProductsLoadingFailed.
    internal_static_catalog_libs_iap_InAppRestoreFailed_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppRestoreFailed_descriptor,
        new String[] { "BaseInformation", "Error", });
    internal_static_catalog_libs_iap_InAppRestoreCompleted_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Completed and Requested, at indices 5 and 6, each list only BaseInformation.
    internal_static_catalog_libs_iap_InAppRestoreCompleted_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppRestoreCompleted_descriptor,
        new String[] { "BaseInformation", });
    internal_static_catalog_libs_iap_InAppRestoreRequested_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_catalog_libs_iap_InAppRestoreRequested_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppRestoreRequested_descriptor,
        new String[] { "BaseInformation", });
    internal_static_catalog_libs_iap_InAppIllegalStateProcessPaymentQueue_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Same three names as the Processing and Restore tables.
    internal_static_catalog_libs_iap_InAppIllegalStateProcessPaymentQueue_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppPaymentProto.internal_static_catalog_libs_iap_InAppIllegalStateProcessPaymentQueue_descriptor,
        new String[] { "BaseInformation", "Purchase", "Transaction", });
    // Runs after every table is set; the result is discarded, so the call only ensures
    // InAppBaseProto is initialized.
    com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor();
  }

  /**
   * Private, so no instance is ever created.
   */
  private InAppPaymentProto() {}
  /**
   * The widening cast picks the ExtensionRegistryLite overload; without it the call would resolve
   * to this same method and recurse until StackOverflowError.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * The body is empty, so both overloads leave the registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The first call triggers the static block if it has not run yet.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Each descriptor and table pair is static final and is written once in the static block.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPaymentProcessing_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPaymentProcessing_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPaymentFailed_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPaymentFailed_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPaymentOK_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPaymentOK_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPaymentRestore_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPaymentRestore_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppRestoreFailed_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppRestoreFailed_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppRestoreCompleted_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppRestoreCompleted_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppRestoreRequested_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppRestoreRequested_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppIllegalStateProcessPaymentQueue_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppIllegalStateProcessPaymentQueue_fieldAccessorTable;
}
