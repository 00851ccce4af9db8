/*
 * Holds only an extension-registration hook that does nothing; instances cannot be created.
 */
package com.dorrevo.ads.exchange.v1;

public final class ProviderDataProto {
  private ProviderDataProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
