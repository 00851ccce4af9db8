package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf enum {@code dorrevo.ads.exchange.v1.LocationType}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value.
 */
public enum LocationType
    implements com.google.protobuf.Internal.EnumLite {
  LOCATION_TYPE_INVALID(0),
  UNRECOGNIZED(-1),
  ;

  public static final int LOCATION_TYPE_INVALID_VALUE = 0;

  @java.lang.Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) throw new java.lang.IllegalArgumentException("Can't get the number of an unknown enum value.");
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static LocationType valueOf(int value) {
    return forNumber(value);
  }

  public static LocationType forNumber(int value) {
    switch (value) {
      case 0: return LOCATION_TYPE_INVALID;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<LocationType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      LocationType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<LocationType>() {
          @java.lang.Override
          public LocationType findValueByNumber(int number) {
            return LocationType.forNumber(number);
          }
        };

  private final int value;

  private LocationType(int value) {
    this.value = value;
  }
}
