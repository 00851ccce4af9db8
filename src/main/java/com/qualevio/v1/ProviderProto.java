/*
 * Holder class for the provider schema; registering its extensions adds nothing.
 */
package com.qualevio.v1;

public final class ProviderProto {
  private ProviderProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
