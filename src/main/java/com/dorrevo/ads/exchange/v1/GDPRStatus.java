/*
 * Maps the integers 0 through 4 of a GDPR status field to enum constants and back, with
 * UNRECOGNIZED standing for any number outside that set. forNumber is the one lookup: the
 * deprecated valueOf and the map returned by internalGetValueMap both delegate to it. A new
 * constant therefore needs a case added there as well as a _VALUE field.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf enum {@code com.dorrevo.ads.exchange.v1.GDPRStatus}
 */
public enum GDPRStatus
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>GDPR_STATUS_INVALID = 0;</code>
   */
  GDPR_STATUS_INVALID(0),
  /**
   * <code>gdpr_status_unknown = 1;</code>
   */
  gdpr_status_unknown(1),
  /**
   * <code>not_applicable = 2;</code>
   */
  not_applicable(2),
  /**
   * <code>granted = 3;</code>
   */
  granted(3),
  /**
   * <code>not_granted = 4;</code>
   */
  not_granted(4),
  /**
   * UNRECOGNIZED carries -1 only as a marker: forNumber(-1) returns null rather than this
   * constant, and getNumber throws for it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>GDPR_STATUS_INVALID = 0;</code>
   */
  public static final int GDPR_STATUS_INVALID_VALUE = 0;
  /**
   * <code>gdpr_status_unknown = 1;</code>
   */
  public static final int gdpr_status_unknown_VALUE = 1;
  /**
   * <code>not_applicable = 2;</code>
   */
  public static final int not_applicable_VALUE = 2;
  /**
   * <code>granted = 3;</code>
   */
  public static final int granted_VALUE = 3;
  /**
   * <code>not_granted = 4;</code>
   */
  public static final int not_granted_VALUE = 4;


  public final int getNumber() {
    // Reading a number from UNRECOGNIZED would give -1, which has no matching case, so this call
    // fails instead.
    if (this == UNRECOGNIZED) throw new java.lang.IllegalArgumentException("Can't get the number of an unknown enum value.");
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static GDPRStatus valueOf(int value) {
    return forNumber(value);
  }

  public static GDPRStatus forNumber(int value) {
    switch (value) {
      case 0: return GDPR_STATUS_INVALID;
      case 1: return gdpr_status_unknown;
      case 2: return not_applicable;
      case 3: return granted;
      case 4: return not_granted;
      // Any number without a case, for example 5 or -1, yields null, and callers must handle that
      // null themselves.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<GDPRStatus>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Holds no state of its own and only forwards to forNumber, so one shared instance serves every
   * caller.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      GDPRStatus> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<GDPRStatus>() {
          public GDPRStatus findValueByNumber(int number) {
            return GDPRStatus.forNumber(number);
          }
        };


  // @@protoc_insertion_point(enum_scope:com.dorrevo.ads.exchange.v1.GDPRStatus)
  private final int value;

  private GDPRStatus(int value) {
    this.value = value;
  }
}
