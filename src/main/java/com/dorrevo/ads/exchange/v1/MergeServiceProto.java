/*
 * Non-instantiable holder whose registerAllExtensions hook leaves the registry it receives
 * unchanged.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ExtensionRegistryLite;

public final class MergeServiceProto {
    private MergeServiceProto() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

}
