/*
 * Holder class for the provider-id schema; registerAllExtensions adds nothing.
 */
package com.qualevio.v1;

public final class ProviderIdProto {
  private ProviderIdProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
