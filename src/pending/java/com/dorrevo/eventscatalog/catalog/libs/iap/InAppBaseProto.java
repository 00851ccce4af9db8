/*
 * Builds the descriptor for one protobuf schema file and keeps per-message lookup data for the
 * message classes in this package. A static initializer parses an embedded serialized file
 * descriptor, linking it to the Timestamp descriptor, and then pulls out four top-level message
 * types and four nested types. Each type is paired with a field accessor table. getDescriptor
 * exposes the parsed file, and the package-private static fields expose each type's descriptor and
 * accessor table. All of this state is set once during class initialization, so the first outside
 * use of any member runs the whole build.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.TimestampProto;

public final class InAppBaseProto {
  /**
   * A private constructor blocks instantiation, since every member is static.
   */
  private InAppBaseProto() {}
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast is needed: ExtensionRegistry extends ExtensionRegistryLite, so a call with the
    // uncast argument would resolve to this same overload and recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * The body is empty, so calling either overload leaves the registry as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Returns the value assigned in the static block. Java runs that block before a static method of
   * this class can be entered from another class, so outside callers receive the built descriptor.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once, in the static initializer below; the shown code never reassigns it.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor bytes written as adjacent string literals, which the compiler joins
    // into one constant. The escapes stand for raw bytes, so a hand edit that breaks the encoding
    // makes parsing fail when the class loads.
    String[] descriptorData = {
      "\n\"catalog/libs/iap/in_app_base.proto\022\020ca" +
      "talog.libs.iap\032\037google/protobuf/timestam" +
      "p.proto\"\312\001\n\021InAppBaseMetadata\022\021\n\tvendor" +
      "_id\030\001 \001(\t\022\017\n\007country\030\002 \001(\t\022\020\n\010currency\030" +
      "\003 \001(\t\022A\n\007payload\030\004 \003(\0132" +
      "0.catalog.libs.iap.InAppBaseMetadata.Payl" +
      "oadEntry\022\014\n\004step\030\005 \001(\005\032.\n\014PayloadEntry\022" +
      "\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\346\001\n\025InAp" +
      "pPurchaseMetadata\022\022\n\nproduct_id\030\001 \001(\t\022\020\n" +
      "\010offer_id\030\002 \001(\t\022\016\n\006source\030\003 \001(\t\022\020\n\010quant" +
      "ity\030\004 \001(\003\022P\n\rcustom_params\030\005 \003(\0132" +
      "9.catalog.libs.iap.InAppPurchaseMetadata.C" +
      "ustomParamsEntry\0323\n\021CustomParamsEntry\022\013\n" +
      "\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\273\006\n\030InAppTr" +
      "ansactionMetadata\022\026\n\016transaction_id\030\001 \001(" +
      "\t\0229\n\025transaction_date_time\030\002 \001(\0132\032.googl" +
      "e.protobuf.Timestamp\022V\n\021transaction_stat" +
      "e\030\003 \001(\0162;.catalog.libs.iap.InAppTransactionMeta" +
      "data.TransactionState\022\037\n\027original_transa" +
      "ction_id\030\004 \001(\t\022K\n\007receipt\030\005 \001(\0132:.catalo" +
      "g.libs.iap.InAppTransactionMetadata.Receip" +
      "tMetadata\022L\n\014receipt_type\030\006 \001(\01626.catalo" +
      "g.libs.iap.InAppTransactionMetadata.Recei" +
      "ptType\022\r\n\005price\030\007 \001(\001\032\352\001\n\017ReceiptMetadat" +
      "a\022 \n\030cross_device_purchase_id\030\001 \001(\003\022?\n\033o" +
      "riginal_purchase_date_time\030\002 \001(\0132\032.google" +
      ".protobuf.Timestamp\0228\n\024expiration_date_ti" +
      "me\030\003 \001(\0132\032.google.protobuf.Timestamp\022:\n\026c" +
      "ancellation_date_time\030\004 \001(\0132\032.google.prot" +
      "obuf.Timestamp\"x\n\020TransactionState\022\035\n\031TR" +
      "ANSACTION_STATE_INVALID\020\000\022\016\n\nPURCHASING\020" +
      "\001\022\r\n\tPURCHASED\020\002\022\n\n\006FAILED\020\003\022\014\n\010RESTORED" +
      "\020\004\022\014\n\010DEFERRED\020\005\"B\n\013ReceiptType\022\030\n\024RECE" +
      "IPT_TYPE_INVALID\020\000\022\013\n\007SANDBOX\020\001\022\014\n\010PURCH" +
      "ASE\020\002\"\257\001\n\022InAppErrorMetadata\022\r\n\005error\030\001 " +
      "\001(\t\022\022\n\nerror_code\030\002 \001(\003\022E\n\tuser_info\030\003 \003" +
      "(\01322.catalog.libs.iap.InAppErrorMetadata." +
      "UserInfoEntry\032/\n\rUserInfoEntry\022\013\n\003key\030\001 " +
      "\001(\t\022\r\n\005value\030\002 \001(\t:\0028\001B\255\001\n/com.topfreegam" +
      "es.eventscatalog.catalog.libs.iapB\016InAppB" +
      "aseProtoP\001ZOgit.vendorco.example/eventsc" +
      "atalog/eventscatalog-proto/lang/go/catalo" +
      "g/libs/iap\242\002\003CLI\252\002\020Catalog.Libs.Iapb\006pro" +
      "to3"
    };
    // Parses the bytes and resolves type names against the dependency array. Timestamp's file
    // descriptor is passed because message fields here refer to that type. A parse or link failure
    // is thrown during class initialization and leaves the class unusable.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          TimestampProto.getDescriptor(),
        });
    // getMessageTypes lists top-level messages in the order the file declares them. Indexes 0 to 3
    // used here must stay aligned with that order, or a descriptor is paired with the wrong
    // accessor names.
    internal_static_catalog_libs_iap_InAppBaseMetadata_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Gives one CamelCase name per field, in declaration order. The table uses these names to find
    // the matching getters and setters of the message class by reflection, so this message needs
    // five entries for its five fields.
    internal_static_catalog_libs_iap_InAppBaseMetadata_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppBaseMetadata_descriptor,
        new String[] { "VendorId", "Country", "Currency", "Payload", "Step", });
    // A map field is stored as repeated nested entry messages. Nested index 0 is therefore the
    // payload entry, whose two fields are named Key and Value.
    internal_static_catalog_libs_iap_InAppBaseMetadata_PayloadEntry_descriptor =
      InAppBaseProto.internal_static_catalog_libs_iap_InAppBaseMetadata_descriptor.getNestedTypes().get(0);
    internal_static_catalog_libs_iap_InAppBaseMetadata_PayloadEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppBaseMetadata_PayloadEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_catalog_libs_iap_InAppPurchaseMetadata_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Five names, matched by position to this message's five fields.
    internal_static_catalog_libs_iap_InAppPurchaseMetadata_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppPurchaseMetadata_descriptor,
        new String[] { "ProductId", "OfferId", "Source", "Quantity", "CustomParams", });
    // Same map-entry lookup as for the payload, here for the custom-params map: index 0 of this
    // message's nested types.
    internal_static_catalog_libs_iap_InAppPurchaseMetadata_CustomParamsEntry_descriptor =
      InAppBaseProto.internal_static_catalog_libs_iap_InAppPurchaseMetadata_descriptor.getNestedTypes().get(0);
    internal_static_catalog_libs_iap_InAppPurchaseMetadata_CustomParamsEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppPurchaseMetadata_CustomParamsEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Seven names for seven fields. The order must match field declaration order, because the
    // table pairs names with fields by position.
    internal_static_catalog_libs_iap_InAppTransactionMetadata_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor,
        new String[] { "TransactionId", "TransactionDateTime", "TransactionState", "OriginalTransactionId", "Receipt", "ReceiptType", "Price", });
    // getNestedTypes returns nested messages only, not nested enums. Index 0 is the receipt type,
    // and the four names that follow cover its four fields.
    internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_descriptor =
      InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor.getNestedTypes().get(0);
    internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_descriptor,
        new String[] { "CrossDevicePurchaseId", "OriginalPurchaseDateTime", "ExpirationDateTime", "CancellationDateTime", });
    internal_static_catalog_libs_iap_InAppErrorMetadata_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Three names for the error message's three fields; the third is a string-to-string map.
    internal_static_catalog_libs_iap_InAppErrorMetadata_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppErrorMetadata_descriptor,
        new String[] { "Error", "ErrorCode", "UserInfo", });
    // Index 0 of the error message's nested types is the entry type behind the user-info map.
    internal_static_catalog_libs_iap_InAppErrorMetadata_UserInfoEntry_descriptor =
      InAppBaseProto.internal_static_catalog_libs_iap_InAppErrorMetadata_descriptor.getNestedTypes().get(0);
    internal_static_catalog_libs_iap_InAppErrorMetadata_UserInfoEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        InAppBaseProto.internal_static_catalog_libs_iap_InAppErrorMetadata_UserInfoEntry_descriptor,
        new String[] { "Key", "Value", });
    TimestampProto.getDescriptor();
  }

  /**
   * Package-private so that message classes in this package can read their descriptor and accessor
   * table. Every static final field below is assigned exactly once in the static block, which Java
   * requires before initialization ends.
   */
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppBaseMetadata_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppBaseMetadata_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppBaseMetadata_PayloadEntry_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppBaseMetadata_PayloadEntry_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPurchaseMetadata_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPurchaseMetadata_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppPurchaseMetadata_CustomParamsEntry_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppPurchaseMetadata_CustomParamsEntry_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppTransactionMetadata_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppErrorMetadata_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppErrorMetadata_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppErrorMetadata_UserInfoEntry_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppErrorMetadata_UserInfoEntry_fieldAccessorTable;
}
