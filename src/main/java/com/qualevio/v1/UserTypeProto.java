/*
 * Non-instantiable holder; registerAllExtensions leaves the registry unchanged.
 */
package com.qualevio.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class UserTypeProto {
  private UserTypeProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
