/*
 * Holds a registerAllExtensions hook that adds nothing to the registry.
 */
package com.dorrevo.ads.exchange.v1;

public final class TestModeConfigServiceOuterClass {
  private TestModeConfigServiceOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
