package com.qualevio.v1;

/**
 * Read-only view shared by Placement and its Builder, so code can read either one without
 * building.
 */
public interface PlacementOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string id = 1;</code>
   */
  java.lang.String getId();
  /**
   * <code>string id = 1;</code>
   */
  com.google.protobuf.ByteString
      getIdBytes();

  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  int getMediaTypeValue();
  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  com.qualevio.v1.MediaType getMediaType();
}
