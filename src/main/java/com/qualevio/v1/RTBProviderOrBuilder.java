package com.qualevio.v1;

/**
 * Read-only view shared by RTBProvider and its Builder; written with RTBProvider.
 */
public interface RTBProviderOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
  java.lang.String getId();
  com.google.protobuf.ByteString getIdBytes();
  java.lang.String getProviderApplicationId();
  com.google.protobuf.ByteString getProviderApplicationIdBytes();
  java.util.List<Placement> getPlacementsList();
  int getPlacementsCount();
  Placement getPlacements(int index);
}
