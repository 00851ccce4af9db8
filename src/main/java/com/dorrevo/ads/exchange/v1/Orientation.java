package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf enum {@code dorrevo.ads.exchange.v1.Orientation}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value.
 */
public enum Orientation
    implements com.google.protobuf.Internal.EnumLite {
  ORIENTATION_INVALID(0),
  portrait(1),
  landscape(2),
  UNRECOGNIZED(-1),
  ;

  public static final int ORIENTATION_INVALID_VALUE = 0;
  public static final int portrait_VALUE = 1;
  public static final int landscape_VALUE = 2;

  @java.lang.Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) throw new java.lang.IllegalArgumentException("Can't get the number of an unknown enum value.");
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Orientation valueOf(int value) {
    return forNumber(value);
  }

  public static Orientation forNumber(int value) {
    switch (value) {
      case 0: return ORIENTATION_INVALID;
      case 1: return portrait;
      case 2: return landscape;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Orientation>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Orientation> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Orientation>() {
          @java.lang.Override
          public Orientation findValueByNumber(int number) {
            return Orientation.forNumber(number);
          }
        };

  private final int value;

  private Orientation(int value) {
    this.value = value;
  }
}
