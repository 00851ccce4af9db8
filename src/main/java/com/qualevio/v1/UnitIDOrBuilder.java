package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.StringValue;

/**
 * Read view shared by UnitID and its Builder. Each has method tells an unset wrapper from one
 * holding an empty string.
 */
public interface UnitIDOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.qualevio.v1.UnitID)
    MessageLiteOrBuilder {

  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  boolean hasRewardedVideo();
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  StringValue getRewardedVideo();

  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  boolean hasBanner();
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  StringValue getBanner();

  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  boolean hasInterstitial();
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  StringValue getInterstitial();
}
