/*
 * Offers a static extension-registration hook that adds nothing to the registry.
 */
package com.qualevio.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class WaterfallsProto {
  private WaterfallsProto() {}
  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
