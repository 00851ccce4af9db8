package com.qualevio.v1;

/**
 * Protobuf enum {@code com.qualevio.v1.ProviderID}
 */
public enum ProviderID
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>PROVIDER_ID_INVALID = 0;</code>
   */
  PROVIDER_ID_INVALID(0),
  /**
   * <code>adcolony = 1;</code>
   */
  adcolony(1),
  /**
   * <code>admob = 2;</code>
   */
  admob(2),
  /**
   * <code>adspot = 3;</code>
   */
  adspot(3),
  /**
   * <code>amazon = 4;</code>
   */
  amazon(4),
  /**
   * <code>applovin = 5;</code>
   */
  applovin(5),
  /**
   * <code>applovin_mediation = 6;</code>
   */
  applovin_mediation(6),
  /**
   * <code>chartboost = 7;</code>
   */
  chartboost(7),
  /**
   * <code>facebook = 8;</code>
   */
  facebook(8),
  /**
   * <code>fyber = 9;</code>
   */
  fyber(9),
  /**
   * <code>inmobi = 10;</code>
   */
  inmobi(10),
  /**
   * <code>ironsource = 11;</code>
   */
  ironsource(11),
  /**
   * <code>mintegral = 12;</code>
   */
  mintegral(12),
  /**
   * <code>mopub = 13;</code>
   */
  mopub(13),
  /**
   * <code>mopub_mediation = 14;</code>
   */
  mopub_mediation(14),
  /**
   * <code>mytarget = 15;</code>
   */
  mytarget(15),
  /**
   * <code>smaato = 16;</code>
   */
  smaato(16),
  /**
   * <code>tapjoy = 17;</code>
   */
  tapjoy(17),
  /**
   * <code>tiktok = 18;</code>
   */
  tiktok(18),
  /**
   * <code>unityads = 19;</code>
   */
  unityads(19),
  /**
   * <code>vungle = 20;</code>
   */
  vungle(20),
  /**
   * -1 lies outside the defined range 0 to 20, so forNumber(-1) returns null rather than
   * UNRECOGNIZED.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>PROVIDER_ID_INVALID = 0;</code>
   */
  public static final int PROVIDER_ID_INVALID_VALUE = 0;
  /**
   * <code>adcolony = 1;</code>
   */
  public static final int adcolony_VALUE = 1;
  /**
   * <code>admob = 2;</code>
   */
  public static final int admob_VALUE = 2;
  /**
   * <code>adspot = 3;</code>
   */
  public static final int adspot_VALUE = 3;
  /**
   * <code>amazon = 4;</code>
   */
  public static final int amazon_VALUE = 4;
  /**
   * <code>applovin = 5;</code>
   */
  public static final int applovin_VALUE = 5;
  /**
   * <code>applovin_mediation = 6;</code>
   */
  public static final int applovin_mediation_VALUE = 6;
  /**
   * <code>chartboost = 7;</code>
   */
  public static final int chartboost_VALUE = 7;
  /**
   * <code>facebook = 8;</code>
   */
  public static final int facebook_VALUE = 8;
  /**
   * <code>fyber = 9;</code>
   */
  public static final int fyber_VALUE = 9;
  /**
   * <code>inmobi = 10;</code>
   */
  public static final int inmobi_VALUE = 10;
  /**
   * <code>ironsource = 11;</code>
   */
  public static final int ironsource_VALUE = 11;
  /**
   * <code>mintegral = 12;</code>
   */
  public static final int mintegral_VALUE = 12;
  /**
   * <code>mopub = 13;</code>
   */
  public static final int mopub_VALUE = 13;
  /**
   * <code>mopub_mediation = 14;</code>
   */
  public static final int mopub_mediation_VALUE = 14;
  /**
   * <code>mytarget = 15;</code>
   */
  public static final int mytarget_VALUE = 15;
  /**
   * <code>smaato = 16;</code>
   */
  public static final int smaato_VALUE = 16;
  /**
   * <code>tapjoy = 17;</code>
   */
  public static final int tapjoy_VALUE = 17;
  /**
   * <code>tiktok = 18;</code>
   */
  public static final int tiktok_VALUE = 18;
  /**
   * <code>unityads = 19;</code>
   */
  public static final int unityads_VALUE = 19;
  /**
   * <code>vungle = 20;</code>
   */
  public static final int vungle_VALUE = 20;


  /**
   * Throws for UNRECOGNIZED, which has no number of its own.
   */
  @java.lang.Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static ProviderID valueOf(int value) {
    return forNumber(value);
  }

  public static ProviderID forNumber(int value) {
    switch (value) {
      // These numbers are what travels on the wire, so renumbering a constant changes how data
      // already stored or sent reads back. Each new constant needs its own case here and its own
      // _VALUE field, or its number maps to null.
      case 0: return PROVIDER_ID_INVALID;
      case 1: return adcolony;
      case 2: return admob;
      case 3: return adspot;
      case 4: return amazon;
      case 5: return applovin;
      case 6: return applovin_mediation;
      case 7: return chartboost;
      case 8: return facebook;
      case 9: return fyber;
      case 10: return inmobi;
      case 11: return ironsource;
      case 12: return mintegral;
      case 13: return mopub;
      case 14: return mopub_mediation;
      case 15: return mytarget;
      case 16: return smaato;
      case 17: return tapjoy;
      case 18: return tiktok;
      case 19: return unityads;
      case 20: return vungle;
      // Any number without a case, negative or above 20, gives null, so code holding a raw value
      // must handle that.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<ProviderID>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lookup from number to constant, with the same null result as forNumber for unlisted numbers.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      ProviderID> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ProviderID>() {
          @java.lang.Override
          public ProviderID findValueByNumber(int number) {
            return ProviderID.forNumber(number);
          }
        };

  private final int value;

  private ProviderID(int value) {
    this.value = value;
  }
}
