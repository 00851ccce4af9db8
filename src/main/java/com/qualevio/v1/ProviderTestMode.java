/*
 * Enum of provider test modes numbered 0 to 3 on the wire, with UNRECOGNIZED for numbers outside
 * that range. getNumber, forNumber and the lookup map convert between constant and number, and the
 * map agrees with forNumber because it only forwards to it.
 */
package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.ProviderTestMode}
 */
public enum ProviderTestMode
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>PROVIDER_TEST_MODE_INVALID = 0;</code>
   */
  PROVIDER_TEST_MODE_INVALID(0),
  /**
   * <code>fill = 1;</code>
   */
  fill(1),
  /**
   * <code>timeout = 2;</code>
   */
  timeout(2),
  /**
   * <code>no_fill = 3;</code>
   */
  no_fill(3),
  /**
   * -1 lies outside 0 to 3, so forNumber(-1) gives null rather than UNRECOGNIZED, and getNumber
   * on UNRECOGNIZED throws.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>PROVIDER_TEST_MODE_INVALID = 0;</code>
   */
  public static final int PROVIDER_TEST_MODE_INVALID_VALUE = 0;
  /**
   * <code>fill = 1;</code>
   */
  public static final int fill_VALUE = 1;
  /**
   * <code>timeout = 2;</code>
   */
  public static final int timeout_VALUE = 2;
  /**
   * <code>no_fill = 3;</code>
   */
  public static final int no_fill_VALUE = 3;


  @java.lang.Override
  public final int getNumber() {
    // UNRECOGNIZED is the one constant without a real wire number, so asking for its number fails
    // loudly instead of yielding -1.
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
  public static ProviderTestMode valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Zero gives PROVIDER_TEST_MODE_INVALID, not null, while an unlisted number such as 4 gives
   * null, so a caller wanting UNRECOGNIZED must map null itself.
   */
  public static ProviderTestMode forNumber(int value) {
    switch (value) {
      case 0: return PROVIDER_TEST_MODE_INVALID;
      case 1: return fill;
      case 2: return timeout;
      case 3: return no_fill;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<ProviderTestMode>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      ProviderTestMode> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ProviderTestMode>() {
          @java.lang.Override
          public ProviderTestMode findValueByNumber(int number) {
            return ProviderTestMode.forNumber(number);
          }
        };

  /**
   * Set once by the constructor from each constant's argument and returned by getNumber.
   */
  private final int value;

  private ProviderTestMode(int value) {
    this.value = value;
  }
}
