/*
 * Holder for registering extensions; registerAllExtensions adds nothing to the given registry.
 */
package com.qualevio.v1;

public final class MediaTypesProto {
  private MediaTypesProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
