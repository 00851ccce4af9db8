package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view shared by Amazon and its Builder. Written from the getters of Amazon: the tree
 * holds no generated file for it.
 */
public interface AmazonOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  Amazon.MediaTypeCase getMediaTypeCase();
  java.lang.String getAmznslots();
  com.google.protobuf.ByteString getAmznslotsBytes();
  AmazonInterstitial getAmazonInterstitial();
  AmazonRewardedVideo getAmazonRewardedVideo();
  AmazonBanner getAmazonBanner();
}
