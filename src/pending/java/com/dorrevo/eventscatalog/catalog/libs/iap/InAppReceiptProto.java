/*
 * Builds the descriptor for five receipt-lookup event messages and one reflection table for each.
 * All five tables list the same two fields, BaseInformation and Transaction. At class
 * initialization it parses the serialized descriptor data, resolving references through the
 * InAppBaseProto descriptor, then fetches the messages by index 0 to 4 and wraps each in a
 * FieldAccessorTable. getDescriptor exposes the descriptor and package-private static fields
 * expose the tables; nothing changes after initialization.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;

/**
 * Final, with a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class InAppReceiptProto {
  /**
   * Written once in the static block; getDescriptor reads it, including from inside that block
   * once it has been assigned.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Must stay byte-exact; the order of the messages inside it fixes the indices used below.
    String[]  descriptorData = {
      "\n%catalog/libs/iap/in_app_receipt.proto\022\020catalog.libs.iap\032\"catal" +
      "og/libs/iap/in_app_base.proto\"\255\001\n+InAppO" +
      "riginalReceiptNotFoundForSubscription\022=\n" +
      "\020base_information\030\001 \001(\0132#.catalog.libs.i" +
      "ap.InAppBaseMetadata\022?\n\013transaction\030\002 \001(" +
      "\0132*.catalog.libs.iap.InAppTransactionMet" +
      "adata\"\247\001\n%InAppRestoreWithNoOriginalTran" +
      "saction\022=\n\020base_information\030\001 \001(\0132#.cata" +
      "log.libs.iap.InAppBaseMetadata\022?\n\013transa" +
      "ction\030\002 \001(\0132*.catalog.libs.iap.InAppTran" +
      "sactionMetadata\"\236\001\n\034InAppOriginalReceipt" +
      "NotFound\022=\n\020base_information\030\001 \001(\0132#.cat" +
      "alog.libs.iap.InAppBaseMetadata\022?\n\013trans" +
      "action\030\002 \001(\0132*.catalog.libs.iap.InAppTra" +
      "nsactionMetadata\"\262\001\n0InAppOriginalTransa" +
      "ctionIdNotFoundInLocalReceipt\022=\n\020base_in" +
      "formation\030\001 \001(\0132#.catalog.libs.iap.InApp" +
      "BaseMetadata\022?\n\013transaction\030\002 \001(\0132*.cata" +
      "log.libs.iap.InAppTransactionMetadata\"\244\001" +
      "\n\"InAppReceiptNotFoundInLocalReceipt\022=\n\020" +
      "base_information\030\001 \001(\0132#.catalog.libs.ia" +
      "p.InAppBaseMetadata\022?\n\013transaction\030\002 \001(\013" +
      "2*.catalog.libs.iap.InAppTransactionMeta" +
      "dataB\260\001\n/com.dorrevo.eventscatalog." +
      "catalog.libs.iapB\021InAppReceiptProtoP\001ZOg" +
      "it.vendorco.example/eventscatalog/events" +
      "catalog-proto/lang/go/catalog/libs/iap\242\002" +
      "\003CLI\252\002\020Catalog.Libs.Iapb\006proto3"
    };
    // If InAppBaseProto fails its own initialization, that error reaches this point and this class
    // also fails to initialize.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor(),
        });
    // Index 0 is InAppOriginalReceiptNotFoundForSubscription. getDescriptor() already returns the
    // parsed file because descriptor was assigned in the previous step, so these lookups must stay
    // after it.
    internal_static_catalog_libs_iap_InAppOriginalReceiptNotFoundForSubscription_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Transaction follows BaseInformation; unlike the purchase-event tables, none of these receipt
    // tables lists Purchase.
    internal_static_catalog_libs_iap_InAppOriginalReceiptNotFoundForSubscription_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppReceiptProto.internal_static_catalog_libs_iap_InAppOriginalReceiptNotFoundForSubscription_descriptor,
        new String[] { "BaseInformation", "Transaction", });
    internal_static_catalog_libs_iap_InAppRestoreWithNoOriginalTransaction_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_catalog_libs_iap_InAppRestoreWithNoOriginalTransaction_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppReceiptProto.internal_static_catalog_libs_iap_InAppRestoreWithNoOriginalTransaction_descriptor,
        new String[] { "BaseInformation", "Transaction", });
    internal_static_catalog_libs_iap_InAppOriginalReceiptNotFound_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_catalog_libs_iap_InAppOriginalReceiptNotFound_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppReceiptProto.internal_static_catalog_libs_iap_InAppOriginalReceiptNotFound_descriptor,
        new String[] { "BaseInformation", "Transaction", });
    // Indices 3 and 4 come next. Each descriptor and table pair must use the same index, or the
    // table would describe a different message than its field name says.
    internal_static_catalog_libs_iap_InAppOriginalTransactionIdNotFoundInLocalReceipt_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_catalog_libs_iap_InAppOriginalTransactionIdNotFoundInLocalReceipt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppReceiptProto.internal_static_catalog_libs_iap_InAppOriginalTransactionIdNotFoundInLocalReceipt_descriptor,
        new String[] { "BaseInformation", "Transaction", });
    internal_static_catalog_libs_iap_InAppReceiptNotFoundInLocalReceipt_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_catalog_libs_iap_InAppReceiptNotFoundInLocalReceipt_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppReceiptProto.internal_static_catalog_libs_iap_InAppReceiptNotFoundInLocalReceipt_descriptor,
        new String[] { "BaseInformation", "Transaction", });
    // Last touch of the dependency, after all five tables exist; its return value is discarded.
    com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor();
  }

  /**
   * Blocks instantiation; every member is static.
   */
  private InAppReceiptProto() {}
  /**
   * ExtensionRegistry is a subclass of ExtensionRegistryLite, so the cast only changes which
   * overload is chosen.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Does nothing with the registry passed in, so even null is accepted, since it is never
   * dereferenced.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Has no null check of its own; it relies on the static block having finished.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Package-private, so only code in the same package can read these descriptor and table fields.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppOriginalReceiptNotFoundForSubscription_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppOriginalReceiptNotFoundForSubscription_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppRestoreWithNoOriginalTransaction_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppRestoreWithNoOriginalTransaction_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppOriginalReceiptNotFound_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppOriginalReceiptNotFound_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppOriginalTransactionIdNotFoundInLocalReceipt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppOriginalTransactionIdNotFoundInLocalReceipt_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppReceiptNotFoundInLocalReceipt_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppReceiptNotFoundInLocalReceipt_fieldAccessorTable;
}
