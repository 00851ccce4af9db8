/*
 * Declares no extensions; registerAllExtensions leaves the registry unchanged.
 */
package com.dorrevo.ads.exchange.v1;

public final class AppConfigServiceProto {
  private AppConfigServiceProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
