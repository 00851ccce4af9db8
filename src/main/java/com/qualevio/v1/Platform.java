/*
 * Enum of platform codes, converting both ways between constant and wire number: getNumber gives
 * the number, while forNumber and the lookup map give the constant, or null for a number not
 * listed.
 */
package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.Platform}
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
  /**
   * Stands for a number this enum does not list; it has no number of its own, so getNumber throws
   * for it and forNumber never returns it.
   */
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


  @java.lang.Override
  public final int getNumber() {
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
  public static Platform valueOf(int value) {
    return forNumber(value);
  }

  public static Platform forNumber(int value) {
    switch (value) {
      case 0: return PLATFORM_INVALID;
      case 1: return ios;
      case 2: return android;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Platform>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lookup object whose findValueByNumber only forwards to forNumber, so the two always agree.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Platform> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Platform>() {
          @java.lang.Override
          public Platform findValueByNumber(int number) {
            return Platform.forNumber(number);
          }
        };

  private final int value;

  private Platform(int value) {
    this.value = value;
  }
}
