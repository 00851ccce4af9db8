/*
 * Maps the three platform wire numbers 0, 1 and 2 to enum constants and back, with UNRECOGNIZED
 * holding -1 for values that have no constant. forNumber is the single lookup: valueOf and the
 * internal value map both delegate to it, so a change to its switch changes all three paths.
 * getNumber returns the number stored by the constructor but refuses UNRECOGNIZED.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf enum {@code dorrevo.ads.exchange.v1.Platform}
 */
public enum Platform
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>PLATFORM_INVALID = 0;</code>
   */
  PLATFORM_INVALID(0),
  /**
   * <code>ios = 1;</code>
   */
  ios(1),
  /**
   * <code>android = 2;</code>
   */
  android(2),
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>PLATFORM_INVALID = 0;</code>
   */
  public static final int PLATFORM_INVALID_VALUE = 0;
  /**
   * <code>ios = 1;</code>
   */
  public static final int ios_VALUE = 1;
  /**
   * <code>android = 2;</code>
   */
  public static final int android_VALUE = 2;


  public final int getNumber() {
    // The -1 stored for UNRECOGNIZED is never handed out; asking for it throws instead.
    if (this == UNRECOGNIZED) throw new java.lang.IllegalArgumentException("Can't get the number of an unknown enum value.");
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Platform valueOf(int value) {
    return forNumber(value);
  }

  public static Platform forNumber(int value) {
    switch (value) {
      case 0: return PLATFORM_INVALID;
      case 1: return ios;
      case 2: return android;
      // Unknown numbers give null, not UNRECOGNIZED; for example forNumber(3) returns null, so
      // callers must check for it.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Platform>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lookup the protobuf runtime uses to turn wire numbers into constants; it adds nothing beyond
   * forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Platform> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Platform>() {
          public Platform findValueByNumber(int number) {
            return Platform.forNumber(number);
          }
        };

  private final int value;

  private Platform(int value) {
    this.value = value;
  }
}
