package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by Waterfalls and its Builder, so code can inspect either one without
 * building.
 */
public interface WaterfallsOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Waterfalls)
    MessageLiteOrBuilder {

  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  boolean hasRewardedVideo();
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  Waterfall getRewardedVideo();

  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  boolean hasInterstitial();
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  Waterfall getInterstitial();

  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  boolean hasBanner();
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  Waterfall getBanner();
}
