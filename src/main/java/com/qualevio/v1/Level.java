/*
 * Numbers eight levels, from LEVEL_INVALID (0) to critical (7), plus UNRECOGNIZED (-1) for numbers
 * this code doesn't know, as a protobuf lite enum. forNumber maps a wire number back to a
 * constant, and the value map passes that lookup to the protobuf runtime.
 */
package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.Level}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value.
 */
public enum Level
    implements com.google.protobuf.Internal.EnumLite {
  LEVEL_INVALID(0),
  none(1),
  trace(2),
  debug(3),
  info(4),
  warning(5),
  error(6),
  critical(7),
  UNRECOGNIZED(-1),
  ;

  public static final int LEVEL_INVALID_VALUE = 0;
  public static final int none_VALUE = 1;
  public static final int trace_VALUE = 2;
  public static final int debug_VALUE = 3;
  public static final int info_VALUE = 4;
  public static final int warning_VALUE = 5;
  public static final int error_VALUE = 6;
  public static final int critical_VALUE = 7;

  @java.lang.Override
  public final int getNumber() {
    // UNRECOGNIZED has no wire number of its own, so asking for one throws instead of returning
    // -1.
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
  public static Level valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Returns null, not UNRECOGNIZED, for anything outside 0 to 7. For example, forNumber(5) gives
   * warning, while forNumber(8) and forNumber(-1) both give null.
   */
  public static Level forNumber(int value) {
    switch (value) {
      case 0: return LEVEL_INVALID;
      case 1: return none;
      case 2: return trace;
      case 3: return debug;
      case 4: return info;
      case 5: return warning;
      case 6: return error;
      case 7: return critical;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Level>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets the protobuf runtime turn a number it has read into a constant by way of forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Level> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Level>() {
          @java.lang.Override
          public Level findValueByNumber(int number) {
            return Level.forNumber(number);
          }
        };

  private final int value;

  private Level(int value) {
    this.value = value;
  }
}
