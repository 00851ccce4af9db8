package com.dorrevo.ads.exchange.v1;

/**
 * Read access shared by the message and its Builder, so code can take either. String getters never
 * return null; an unset field reads as "".
 */
public interface ProviderDefinitionOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  String getAdnetAppplicationId();
  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  com.google.protobuf.ByteString
      getAdnetAppplicationIdBytes();

  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  java.util.List<ProviderPlacement> 
      getPlacementsList();
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  ProviderPlacement getPlacements(int index);
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  int getPlacementsCount();

  /**
   * <code>string provider_id = 3;</code>
   */
  String getProviderId();
  /**
   * <code>string provider_id = 3;</code>
   */
  com.google.protobuf.ByteString
      getProviderIdBytes();
}
