package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.Status}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value.
 */
public enum Status
    implements com.google.protobuf.Internal.EnumLite {
  STATUS_INVALID(0),
  active(1),
  UNRECOGNIZED(-1),
  ;

  public static final int STATUS_INVALID_VALUE = 0;
  public static final int active_VALUE = 1;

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
  public static Status valueOf(int value) {
    return forNumber(value);
  }

  public static Status forNumber(int value) {
    switch (value) {
      case 0: return STATUS_INVALID;
      case 1: return active;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Status>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Status> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Status>() {
          @java.lang.Override
          public Status findValueByNumber(int number) {
            return Status.forNumber(number);
          }
        };

  private final int value;

  private Status(int value) {
    this.value = value;
  }
}
