/*
 * Lets code read the field-1 StringValue and its presence from either a UnityAds message or its
 * Builder.
 */
package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.StringValue;

public interface UnityAdsOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.qualevio.v1.UnityAds)
    MessageLiteOrBuilder {

  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  boolean hasAppId();
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  StringValue getAppId();
}
