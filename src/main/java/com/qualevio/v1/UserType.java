package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.UserType}
 * Written from its callers: the tree holds no generated file for it. Numbers follow the
 * proto convention of 0 for the INVALID value.
 */
public enum UserType
    implements com.google.protobuf.Internal.EnumLite {
  USER_TYPE_INVALID(0),
  paying_user(1),
  non_paying_user(2),
  UNRECOGNIZED(-1),
  ;

  public static final int USER_TYPE_INVALID_VALUE = 0;
  public static final int paying_user_VALUE = 1;
  public static final int non_paying_user_VALUE = 2;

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
  public static UserType valueOf(int value) {
    return forNumber(value);
  }

  public static UserType forNumber(int value) {
    switch (value) {
      case 0: return USER_TYPE_INVALID;
      case 1: return paying_user;
      case 2: return non_paying_user;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<UserType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      UserType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<UserType>() {
          @java.lang.Override
          public UserType findValueByNumber(int number) {
            return UserType.forNumber(number);
          }
        };

  private final int value;

  private UserType(int value) {
    this.value = value;
  }
}
