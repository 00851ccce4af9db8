/*
 * Builds, once at class initialization, the descriptor for a file whose one looked-up message is
 * InAppProductsLoadingFailed, resolved against the InAppBaseProto descriptor. It also builds the
 * reflection table for that message, naming its BaseInformation and Error fields. The descriptor
 * is reached through getDescriptor and the table through a package-private field.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.Descriptors;

public final class InAppProductsLoadingProto {
  private static Descriptors.FileDescriptor descriptor;

  static {
    // The escapes are raw bytes and must stay byte-exact for the parse below to succeed.
    String[]  descriptorData = {
      "\n.catalog/libs/iap/in_app_products_loading.proto\022\020catalog.libs.ia" +
      "p\032\"catalog/libs/iap/in_app_base.proto\"\220\001\n" +
      "\032InAppProductsLoadingFailed\022=\n\020base_infor" +
      "mation\030\001 \001(\0132#.catalog.libs.iap.InAppBas" +
      "eMetadata\0223\n\005error\030\002 \001(\0132$.catalog.libs." +
      "iap.InAppErrorMetadataB\270\001\n/com.topfreega" +
      "mes.eventscatalog.catalog.libs.iapB\031InApp" +
      "ProductsLoadingProtoP\001ZOgit.vendorco" +
      ".example/eventscatalog/eventscatalog-proto/l" +
      "ang/go/catalog/libs/iap\242\002\003CLI\252\002\020Catalog." +
      "Libs.Iapb\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor(),
        });
    // Index 0 is the only message fetched, so this descriptor and the table built from it refer to
    // the same message.
    internal_static_catalog_libs_iap_InAppProductsLoadingFailed_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_catalog_libs_iap_InAppProductsLoadingFailed_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        InAppProductsLoadingProto.internal_static_catalog_libs_iap_InAppProductsLoadingFailed_descriptor,
        new String[] { "BaseInformation", "Error", });
    com.dorrevo.eventscatalog.catalog.libs.iap.InAppBaseProto.getDescriptor();
  }

  private InAppProductsLoadingProto() {}
  /**
   * Delegates through a cast to the empty Lite overload, so nothing is registered.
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
   * Returns the parsed descriptor; the first call runs the static block if needed.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_catalog_libs_iap_InAppProductsLoadingFailed_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_catalog_libs_iap_InAppProductsLoadingFailed_fieldAccessorTable;
}
