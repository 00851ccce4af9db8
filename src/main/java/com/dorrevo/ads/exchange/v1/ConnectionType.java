/*
 * Maps the connection-type numbers carried in exchange messages to Java constants and back, for
 * the protobuf lite runtime. Each constant stores its number in value; forNumber turns a wire
 * number into a constant, and internalValueMap hands that same lookup to the runtime.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf enum {@code dorrevo.ads.exchange.v1.ConnectionType}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value. The others follow OpenRTB.
 */
public enum ConnectionType
    implements com.google.protobuf.Internal.EnumLite {
  CONNECTION_TYPE_INVALID(0),
  ethernet(1),
  wifi(2),
  cellular_unknown_generation(3),
  cellular_2g(4),
  cellular_3g(5),
  cellular_4g(6),
  UNRECOGNIZED(-1),
  ;

  public static final int CONNECTION_TYPE_INVALID_VALUE = 0;
  public static final int ethernet_VALUE = 1;
  public static final int wifi_VALUE = 2;
  public static final int cellular_unknown_generation_VALUE = 3;
  public static final int cellular_2g_VALUE = 4;
  public static final int cellular_3g_VALUE = 5;
  public static final int cellular_4g_VALUE = 6;

  /**
   * UNRECOGNIZED reports -1 here instead of throwing.
   */
  @java.lang.Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static ConnectionType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 0 through 6 resolve; any other number, including -1, yields null rather than
   * UNRECOGNIZED, so callers must check for null, e.g. forNumber(7) returns null.
   */
  public static ConnectionType forNumber(int value) {
    switch (value) {
      case 0: return CONNECTION_TYPE_INVALID;
      case 1: return ethernet;
      case 2: return wifi;
      case 3: return cellular_unknown_generation;
      case 4: return cellular_2g;
      case 5: return cellular_3g;
      case 6: return cellular_4g;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<ConnectionType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so the runtime sees the same null for unknown numbers that direct
   * callers do.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      ConnectionType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ConnectionType>() {
          @java.lang.Override
          public ConnectionType findValueByNumber(int number) {
            return ConnectionType.forNumber(number);
          }
        };

  private final int value;

  private ConnectionType(int value) {
    this.value = value;
  }
}
