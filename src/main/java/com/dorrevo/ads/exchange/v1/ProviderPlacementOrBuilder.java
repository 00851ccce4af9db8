package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view shared by ProviderPlacement and its Builder; written with ProviderPlacement.
 */
public interface ProviderPlacementOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

}
