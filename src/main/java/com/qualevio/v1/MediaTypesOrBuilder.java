/*
 * Read accessors shared by MediaTypes and its Builder: a presence check and getter for each nested
 * config.
 */
package com.qualevio.v1;

public interface MediaTypesOrBuilder
    extends com.google.protobuf.MessageLiteOrBuilder {

  boolean hasRewardedVideo();
  com.qualevio.v1.RewardedVideoConfig getRewardedVideo();

  boolean hasBanner();
  com.qualevio.v1.BannerConfig getBanner();

  boolean hasInterstitial();
  com.qualevio.v1.InterstitialConfig getInterstitial();
}
