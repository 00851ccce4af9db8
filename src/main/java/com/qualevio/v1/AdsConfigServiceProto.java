/*
 * Extension hook for this proto file; registerAllExtensions adds nothing to the registry.
 */
package com.qualevio.v1;

public final class AdsConfigServiceProto {
  private AdsConfigServiceProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
