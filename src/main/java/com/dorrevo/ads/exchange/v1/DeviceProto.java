/*
 * Non-instantiable holder; registering extensions leaves the given registry unchanged.
 */
package com.dorrevo.ads.exchange.v1;

public final class DeviceProto {
  private DeviceProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
