/*
 * Numbers three media kinds (banner 1, interstitial 2, rewarded_video 3) above MEDIA_TYPE_INVALID
 * (0) as a protobuf lite enum. UNRECOGNIZED (-1) stands for numbers this code doesn't know.
 * forNumber maps wire numbers back to constants, and the value map passes that lookup to the
 * protobuf runtime.
 */
package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.MediaType}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value.
 */
public enum MediaType
    implements com.google.protobuf.Internal.EnumLite {
  MEDIA_TYPE_INVALID(0),
  banner(1),
  interstitial(2),
  rewarded_video(3),
  UNRECOGNIZED(-1),
  ;

  public static final int MEDIA_TYPE_INVALID_VALUE = 0;
  public static final int banner_VALUE = 1;
  public static final int interstitial_VALUE = 2;
  public static final int rewarded_video_VALUE = 3;

  @java.lang.Override
  public final int getNumber() {
    // UNRECOGNIZED has no wire number, so asking for one throws rather than returning -1.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static MediaType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Unknown numbers give null, not UNRECOGNIZED: forNumber(2) is interstitial, and forNumber(4) is
   * null.
   */
  public static MediaType forNumber(int value) {
    switch (value) {
      case 0: return MEDIA_TYPE_INVALID;
      case 1: return banner;
      case 2: return interstitial;
      case 3: return rewarded_video;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<MediaType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * The protobuf runtime resolves numbers it reads through this map, which delegates to forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      MediaType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<MediaType>() {
          @java.lang.Override
          public MediaType findValueByNumber(int number) {
            return MediaType.forNumber(number);
          }
        };

  private final int value;

  private MediaType(int value) {
    this.value = value;
  }
}
