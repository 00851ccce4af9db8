package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class InAppTransactionProto {
    private InAppTransactionProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite lite) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;
    static final Descriptors.Descriptor internal_static_catalog_libs_iap_InAppTransactionFailed_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_libs_iap_InAppTransactionFailed_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_catalog_libs_iap_InAppTransactionRestored_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_libs_iap_InAppTransactionRestored_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_catalog_libs_iap_InAppTransactionFinishedOK_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_libs_iap_InAppTransactionFinishedOK_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_catalog_libs_iap_InAppTransactionReceiptNotValidated_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_libs_iap_InAppTransactionReceiptNotValidated_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_catalog_libs_iap_InAppTransactionFinishedIllegalState_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_catalog_libs_iap_InAppTransactionFinishedIllegalState_fieldAccessorTable;

    static {
        // Serialized file descriptor of in_app_transaction.proto
        String[] descriptorData = new String[]{"\n)catalog/libs/iap/in_app_transaction.proto\u0012\u0010catalog.libs.iap\u001a\"catalog/libs/iap/in_app_base.proto\"\u0088\u0002\n\u0016InAppTransactionFailed\u0012=\n\u0010base_information\u0018\u0001 \u0001(\u000b2#.catalog.libs.iap.InAppBaseMetadata\u00129\n\bpurchase\u0018\u0002 \u0001(\u000b2'.catalog.libs.iap.InAppPurchaseMetadata\u0012?\n\u000btransaction\u0018\u0003 \u0001(\u000b2*.catalog.libs.iap.InAppTransactionMetadata\u00123\n\u0005error\u0018\u0004 \u0001(\u000b2$.catalog.libs.iap.InAppErrorMetadata\"\u00d5\u0001\n\u0018InAppTransactionRestored\u0012=\n\u0010base_information\u0018\u0001 \u0001(\u000b2#.catalog.libs.iap.InAppBaseMetadata\u00129\n\bpurchase\u0018\u0002 \u0001(\u000b2'.catalog.libs.iap.InAppPurchaseMetadata\u0012?\n\u000btransaction\u0018\u0003 \u0001(\u000b2*.catalog.libs.iap.InAppTransactionMetadata\"\u0092\u0002\n\u001aInAppTransactionFinishedOK\u0012=\n\u0010base_information\u0018\u0001 \u0001(\u000b2#.catalog.libs.iap.InAppBaseMetadata\u00129\n\bpurchase\u0018\u0002 \u0001(\u000b2'.catalog.libs.iap.InAppPurchaseMetadata\u0012?\n\u000btransaction\u0018\u0003 \u0001(\u000b2*.catalog.libs.iap.InAppTransactionMetadata\u0012 \n\u0018has_original_transaction\u0018\u0004 \u0001(\b\u0012\u0017\n\u000fis_auto_renewal\u0018\u0005 \u0001(\b\"\u00e0\u0001\n#InAppTransactionReceiptNotValidated\u0012=\n\u0010base_information\u0018\u0001 \u0001(\u000b2#.catalog.libs.iap.InAppBaseMetadata\u00129\n\bpurchase\u0018\u0002 \u0001(\u000b2'.catalog.libs.iap.InAppPurchaseMetadata\u0012?\n\u000btransaction\u0018\u0003 \u0001(\u000b2*.catalog.libs.iap.InAppTransactionMetadata\"\u00e1\u0001\n$InAppTransactionFinishedIllegalState\u0012=\n\u0010base_information\u0018\u0001 \u0001(\u000b2#.catalog.libs.iap.InAppBaseMetadata\u00129\n\bpurchase\u0018\u0002 \u0001(\u000b2'.catalog.libs.iap.InAppPurchaseMetadata\u0012?\n\u000btransaction\u0018\u0003 \u0001(\u000b2*.catalog.libs.iap.InAppTransactionMetadataB\u00b4\u0001\n/com.dorrevo.eventscatalog.catalog.libs.iapB\u0015InAppTransactionProtoP\u0001ZOgit.dorrevo.com/eventscatalog/eventscatalog-proto/lang/go/catalog/libs/iap\u00a2\u0002\u0003CLI\u00aa\u0002\u0010Catalog.Libs.Iapb\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{InAppBaseProto.getDescriptor()});
        internal_static_catalog_libs_iap_InAppTransactionFailed_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_catalog_libs_iap_InAppTransactionFailed_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_libs_iap_InAppTransactionFailed_descriptor, new String[]{"BaseInformation", "Purchase", "Transaction", "Error"});
        internal_static_catalog_libs_iap_InAppTransactionRestored_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_catalog_libs_iap_InAppTransactionRestored_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_libs_iap_InAppTransactionRestored_descriptor, new String[]{"BaseInformation", "Purchase", "Transaction"});
        internal_static_catalog_libs_iap_InAppTransactionFinishedOK_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
        internal_static_catalog_libs_iap_InAppTransactionFinishedOK_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_libs_iap_InAppTransactionFinishedOK_descriptor, new String[]{"BaseInformation", "Purchase", "Transaction", "HasOriginalTransaction", "IsAutoRenewal"});
        internal_static_catalog_libs_iap_InAppTransactionReceiptNotValidated_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
        internal_static_catalog_libs_iap_InAppTransactionReceiptNotValidated_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_libs_iap_InAppTransactionReceiptNotValidated_descriptor, new String[]{"BaseInformation", "Purchase", "Transaction"});
        internal_static_catalog_libs_iap_InAppTransactionFinishedIllegalState_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
        internal_static_catalog_libs_iap_InAppTransactionFinishedIllegalState_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_catalog_libs_iap_InAppTransactionFinishedIllegalState_descriptor, new String[]{"BaseInformation", "Purchase", "Transaction"});
        InAppBaseProto.getDescriptor();
    }
}
