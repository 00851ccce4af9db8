package com.dorrevo.ads.exchange.v1;

/**
 * <pre>
 * BatteryStatus is the enum with possible status of the battery of the device.
 * </pre>
 *
 * Protobuf enum {@code exchange.v1.BatteryStatus}
 */
public enum BatteryStatus
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>BATTERY_STATUS_INVALID = 0;</code>
   */
  BATTERY_STATUS_INVALID(0),
  /**
   * <code>battery_status_unknown = 1;</code>
   */
  battery_status_unknown(1),
  /**
   * <code>unplugged = 2;</code>
   */
  unplugged(2),
  /**
   * <code>charging = 3;</code>
   */
  charging(3),
  /**
   * <code>full = 4;</code>
   */
  full(4),
  /**
   * UNRECOGNIZED carries -1. forNumber never returns it, and it has no _VALUE constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>BATTERY_STATUS_INVALID = 0;</code>
   */
  public static final int BATTERY_STATUS_INVALID_VALUE = 0;
  /**
   * <code>battery_status_unknown = 1;</code>
   */
  public static final int battery_status_unknown_VALUE = 1;
  /**
   * <code>unplugged = 2;</code>
   */
  public static final int unplugged_VALUE = 2;
  /**
   * <code>charging = 3;</code>
   */
  public static final int charging_VALUE = 3;
  /**
   * <code>full = 4;</code>
   */
  public static final int full_VALUE = 4;


  @java.lang.Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) throw new java.lang.IllegalArgumentException("Can't get the number of an unknown enum value.");
    return value;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static BatteryStatus valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Numbers outside 0 to 4 return null, not UNRECOGNIZED, so callers must handle null.
   */
  public static BatteryStatus forNumber(int value) {
    switch (value) {
      case 0: return BATTERY_STATUS_INVALID;
      case 1: return battery_status_unknown;
      case 2: return unplugged;
      case 3: return charging;
      case 4: return full;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<BatteryStatus>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lookup table given to the protobuf runtime. It delegates to forNumber, so both always agree.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      BatteryStatus> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<BatteryStatus>() {
          public BatteryStatus findValueByNumber(int number) {
            return BatteryStatus.forNumber(number);
          }
        };


  // @@protoc_insertion_point(enum_scope:exchange.v1.BatteryStatus)
  private final int value;

  private BatteryStatus(int value) {
    this.value = value;
  }
}
