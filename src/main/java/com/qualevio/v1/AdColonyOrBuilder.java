package com.qualevio.v1;

/**
 * Read-only view shared by AdColony and its Builder, so reading code can take either.
 */
public interface AdColonyOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  boolean hasAppId();
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  com.google.protobuf.StringValue getAppId();

  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  java.util.List<String>
      getZoneIdsList();
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  int getZoneIdsCount();
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  String getZoneIds(int index);
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  com.google.protobuf.ByteString
      getZoneIdsBytes(int index);

  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  boolean hasInterstitialZoneId();
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  com.google.protobuf.StringValue getInterstitialZoneId();

  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  boolean hasRewardedVideoZoneId();
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  com.google.protobuf.StringValue getRewardedVideoZoneId();
}
