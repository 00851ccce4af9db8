package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf enum {@code dorrevo.ads.exchange.v1.DeviceType}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value. The others follow OpenRTB.
 */
public enum DeviceType
    implements com.google.protobuf.Internal.EnumLite {
  DEVICE_TYPE_INVALID(0),
  mobile_tablet(1),
  phone(4),
  tablet(5),
  UNRECOGNIZED(-1),
  ;

  public static final int DEVICE_TYPE_INVALID_VALUE = 0;
  public static final int mobile_tablet_VALUE = 1;
  public static final int phone_VALUE = 4;
  public static final int tablet_VALUE = 5;

  @java.lang.Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static DeviceType valueOf(int value) {
    return forNumber(value);
  }

  public static DeviceType forNumber(int value) {
    switch (value) {
      case 0: return DEVICE_TYPE_INVALID;
      case 1: return mobile_tablet;
      case 4: return phone;
      case 5: return tablet;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<DeviceType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      DeviceType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<DeviceType>() {
          @java.lang.Override
          public DeviceType findValueByNumber(int number) {
            return DeviceType.forNumber(number);
          }
        };

  private final int value;

  private DeviceType(int value) {
    this.value = value;
  }
}
