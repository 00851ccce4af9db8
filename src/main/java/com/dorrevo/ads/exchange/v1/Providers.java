package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite message holding nine optional ProviderDefinition sub-messages, field numbers 1 to
 * 9. All nine share the same presence, set, merge and parse rules. A built message is not changed
 * afterwards; changes go through Builder.
 */
public final class Providers extends
    GeneratedMessageLite<Providers, Providers.Builder> implements
    ProvidersOrBuilder {
  /**
   * Private, so instances come only from the default instance, the builder or the parser. A new
   * instance has every field unset.
   */
  private Providers() {}
  /**
   * Field numbers are part of the wire format. Changing one breaks reading data written with the
   * old number.
   */
  public static final int ADCOLONY_FIELD_NUMBER = 1;
  /**
   * Null means unset. This field is never assigned the default instance by parsing, only by an
   * explicit set or merge.
   */
  private ProviderDefinition adcolony_;
  /**
   * <pre>
   * Adcolony private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
   */
  @java.lang.Override
  public boolean hasAdcolony() {
    // Presence is the null test alone. Storing the default instance counts as present and is
    // serialized. Only the clear method, which stores null, makes this false.
    return adcolony_ != null;
  }
  /**
   * <pre>
   * Adcolony private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getAdcolony() {
    // Never returns null: an unset field reads as the shared default instance. Use hasAdcolony to
    // tell an unset field from an empty one.
    return adcolony_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : adcolony_;
  }
  /**
   * <pre>
   * Adcolony private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
   */
  private void setAdcolony(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    // Null is rejected here. Use the clear method to unset the field.
    if (value == null) {
      throw new NullPointerException();
    }
    adcolony_ = value;
    
    }
  /**
   * <pre>
   * Adcolony private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
   */
  private void setAdcolony(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    // Takes a snapshot of the builder's current state, so later changes to that builder do not
    // reach this field. There is no null check; a null builder fails on the call itself with
    // NullPointerException.
    adcolony_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Adcolony private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
   */
  private void mergeAdcolony(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    // Merge happens only when a real value is present. If the field is unset, or holds the shared
    // default instance (compared by identity), the argument replaces it outright. With no current
    // value a null argument is stored as is, which leaves the field unset.
    if (adcolony_ != null &&
        adcolony_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      // The current value is copied into a builder, so the stored message object itself is not
      // modified. Fields set in value override those already present, and buildPartial skips the
      // initialization check.
      adcolony_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(adcolony_).mergeFrom(value).buildPartial();
    } else {
      adcolony_ = value;
    }
    
  }
  /**
   * <pre>
   * Adcolony private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
   */
  private void clearAdcolony() {  adcolony_ = null;
    
  }

  /**
   * Field 2 follows the rules given for field 1. On the wire its tag is (2 << 3) | 2 = 18.
   */
  public static final int BRIRARIX_FIELD_NUMBER = 2;
  private ProviderDefinition brirarix_;
  /**
   * <pre>
   * Scale Monk private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
   */
  @java.lang.Override
  public boolean hasBrirarix() {
    return brirarix_ != null;
  }
  /**
   * <pre>
   * Scale Monk private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getBrirarix() {
    return brirarix_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : brirarix_;
  }
  /**
   * <pre>
   * Scale Monk private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
   */
  private void setBrirarix(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    brirarix_ = value;
    
    }
  /**
   * <pre>
   * Scale Monk private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
   */
  private void setBrirarix(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    brirarix_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Scale Monk private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
   */
  private void mergeBrirarix(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (brirarix_ != null &&
        brirarix_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      brirarix_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(brirarix_).mergeFrom(value).buildPartial();
    } else {
      brirarix_ = value;
    }
    
  }
  /**
   * <pre>
   * Scale Monk private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
   */
  private void clearBrirarix() {  brirarix_ = null;
    
  }

  /**
   * Field 3 follows the rules of field 1; its tag is (3 << 3) | 2 = 26.
   */
  public static final int FACEBOOK_FIELD_NUMBER = 3;
  private ProviderDefinition facebook_;
  /**
   * <pre>
   * Facebook private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
   */
  @java.lang.Override
  public boolean hasFacebook() {
    return facebook_ != null;
  }
  /**
   * <pre>
   * Facebook private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getFacebook() {
    return facebook_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : facebook_;
  }
  /**
   * <pre>
   * Facebook private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
   */
  private void setFacebook(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    facebook_ = value;
    
    }
  /**
   * <pre>
   * Facebook private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
   */
  private void setFacebook(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    facebook_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Facebook private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
   */
  private void mergeFacebook(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (facebook_ != null &&
        facebook_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      facebook_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(facebook_).mergeFrom(value).buildPartial();
    } else {
      facebook_ = value;
    }
    
  }
  /**
   * <pre>
   * Facebook private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
   */
  private void clearFacebook() {  facebook_ = null;
    
  }

  /**
   * Field 4 follows the rules of field 1; its tag is (4 << 3) | 2 = 34.
   */
  public static final int MINTEGRAL_FIELD_NUMBER = 4;
  private ProviderDefinition mintegral_;
  /**
   * <pre>
   * Mintegral private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
   */
  @java.lang.Override
  public boolean hasMintegral() {
    return mintegral_ != null;
  }
  /**
   * <pre>
   * Mintegral private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getMintegral() {
    return mintegral_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : mintegral_;
  }
  /**
   * <pre>
   * Mintegral private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
   */
  private void setMintegral(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    mintegral_ = value;
    
    }
  /**
   * <pre>
   * Mintegral private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
   */
  private void setMintegral(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    mintegral_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Mintegral private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
   */
  private void mergeMintegral(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (mintegral_ != null &&
        mintegral_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      mintegral_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(mintegral_).mergeFrom(value).buildPartial();
    } else {
      mintegral_ = value;
    }
    
  }
  /**
   * <pre>
   * Mintegral private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
   */
  private void clearMintegral() {  mintegral_ = null;
    
  }

  /**
   * Field 5 follows the rules of field 1; its tag is (5 << 3) | 2 = 42.
   */
  public static final int CHARTBOOST_FIELD_NUMBER = 5;
  private ProviderDefinition chartboost_;
  /**
   * <pre>
   * Chartboost private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
   */
  @java.lang.Override
  public boolean hasChartboost() {
    return chartboost_ != null;
  }
  /**
   * <pre>
   * Chartboost private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getChartboost() {
    return chartboost_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : chartboost_;
  }
  /**
   * <pre>
   * Chartboost private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
   */
  private void setChartboost(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    chartboost_ = value;
    
    }
  /**
   * <pre>
   * Chartboost private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
   */
  private void setChartboost(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    chartboost_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Chartboost private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
   */
  private void mergeChartboost(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (chartboost_ != null &&
        chartboost_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      chartboost_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(chartboost_).mergeFrom(value).buildPartial();
    } else {
      chartboost_ = value;
    }
    
  }
  /**
   * <pre>
   * Chartboost private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
   */
  private void clearChartboost() {  chartboost_ = null;
    
  }

  /**
   * Field 6 follows the rules of field 1; its tag is (6 << 3) | 2 = 50.
   */
  public static final int AMAZON_FIELD_NUMBER = 6;
  private ProviderDefinition amazon_;
  /**
   * <pre>
   * Amazon private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
   */
  @java.lang.Override
  public boolean hasAmazon() {
    return amazon_ != null;
  }
  /**
   * <pre>
   * Amazon private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getAmazon() {
    return amazon_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : amazon_;
  }
  /**
   * <pre>
   * Amazon private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
   */
  private void setAmazon(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    amazon_ = value;
    
    }
  /**
   * <pre>
   * Amazon private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
   */
  private void setAmazon(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    amazon_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Amazon private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
   */
  private void mergeAmazon(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (amazon_ != null &&
        amazon_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      amazon_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(amazon_).mergeFrom(value).buildPartial();
    } else {
      amazon_ = value;
    }
    
  }
  /**
   * <pre>
   * Amazon private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
   */
  private void clearAmazon() {  amazon_ = null;
    
  }

  /**
   * Field 7 follows the rules of field 1; its tag is (7 << 3) | 2 = 58.
   */
  public static final int TAPPX_FIELD_NUMBER = 7;
  private ProviderDefinition tappx_;
  /**
   * <pre>
   * Tappx private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
   */
  @java.lang.Override
  public boolean hasTappx() {
    return tappx_ != null;
  }
  /**
   * <pre>
   * Tappx private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getTappx() {
    return tappx_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : tappx_;
  }
  /**
   * <pre>
   * Tappx private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
   */
  private void setTappx(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    tappx_ = value;
    
    }
  /**
   * <pre>
   * Tappx private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
   */
  private void setTappx(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    tappx_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Tappx private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
   */
  private void mergeTappx(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (tappx_ != null &&
        tappx_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      tappx_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(tappx_).mergeFrom(value).buildPartial();
    } else {
      tappx_ = value;
    }
    
  }
  /**
   * <pre>
   * Tappx private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
   */
  private void clearTappx() {  tappx_ = null;
    
  }

  /**
   * Field 8 follows the rules of field 1; its tag is (8 << 3) | 2 = 66.
   */
  public static final int NIMBUS_FIELD_NUMBER = 8;
  private ProviderDefinition nimbus_;
  /**
   * <pre>
   * Nimbus private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
   */
  @java.lang.Override
  public boolean hasNimbus() {
    return nimbus_ != null;
  }
  /**
   * <pre>
   * Nimbus private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getNimbus() {
    return nimbus_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : nimbus_;
  }
  /**
   * <pre>
   * Nimbus private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
   */
  private void setNimbus(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    nimbus_ = value;
    
    }
  /**
   * <pre>
   * Nimbus private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
   */
  private void setNimbus(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    nimbus_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Nimbus private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
   */
  private void mergeNimbus(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (nimbus_ != null &&
        nimbus_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      nimbus_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(nimbus_).mergeFrom(value).buildPartial();
    } else {
      nimbus_ = value;
    }
    
  }
  /**
   * <pre>
   * Nimbus private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
   */
  private void clearNimbus() {  nimbus_ = null;
    
  }

  /**
   * Field 9 follows the rules of field 1; its tag is (9 << 3) | 2 = 74.
   */
  public static final int INMOBI_FIELD_NUMBER = 9;
  private ProviderDefinition inmobi_;
  /**
   * <pre>
   * InMobi private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
   */
  @java.lang.Override
  public boolean hasInmobi() {
    return inmobi_ != null;
  }
  /**
   * <pre>
   * InMobi private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.ProviderDefinition getInmobi() {
    return inmobi_ == null ? com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance() : inmobi_;
  }
  /**
   * <pre>
   * InMobi private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
   */
  private void setInmobi(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    inmobi_ = value;
    
    }
  /**
   * <pre>
   * InMobi private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
   */
  private void setInmobi(
      com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
    inmobi_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * InMobi private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
   */
  private void mergeInmobi(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
    if (inmobi_ != null &&
        inmobi_ != com.dorrevo.ads.exchange.v1.ProviderDefinition.getDefaultInstance()) {
      inmobi_ =
        com.dorrevo.ads.exchange.v1.ProviderDefinition.newBuilder(inmobi_).mergeFrom(value).buildPartial();
    } else {
      inmobi_ = value;
    }
    
  }
  /**
   * <pre>
   * InMobi private data definition.
   * </pre>
   *
   * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
   */
  private void clearInmobi() {  inmobi_ = null;
    
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in ascending field-number order and only when set. An explicitly set
    // empty value is still written (2 bytes for field 1), while a cleared field writes nothing.
    // getSerializedSize must apply the same conditions.
    if (adcolony_ != null) {
      output.writeMessage(1, getAdcolony());
    }
    if (brirarix_ != null) {
      output.writeMessage(2, getBrirarix());
    }
    if (facebook_ != null) {
      output.writeMessage(3, getFacebook());
    }
    if (mintegral_ != null) {
      output.writeMessage(4, getMintegral());
    }
    if (chartboost_ != null) {
      output.writeMessage(5, getChartboost());
    }
    if (amazon_ != null) {
      output.writeMessage(6, getAmazon());
    }
    if (tappx_ != null) {
      output.writeMessage(7, getTappx());
    }
    if (nimbus_ != null) {
      output.writeMessage(8, getNimbus());
    }
    if (inmobi_ != null) {
      output.writeMessage(9, getInmobi());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed. The cached value stays valid only because a built
    // message is not changed afterwards. The field setters are private and are reached only
    // through Builder methods that call copyOnWrite first.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // These conditions must match writeTo exactly. Otherwise the length prefix an enclosing
    // message writes for this one would disagree with the bytes actually written.
    // computeMessageSize counts the tag, the length varint and the body, so an empty sub-message
    // at field 1 costs 1 + 1 + 0 = 2 bytes.
    if (adcolony_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getAdcolony());
    }
    if (brirarix_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getBrirarix());
    }
    if (facebook_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getFacebook());
    }
    if (mintegral_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getMintegral());
    }
    if (chartboost_ != null) {
      size += CodedOutputStream
        .computeMessageSize(5, getChartboost());
    }
    if (amazon_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getAmazon());
    }
    if (tappx_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getTappx());
    }
    if (nimbus_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getNimbus());
    }
    if (inmobi_ != null) {
      size += CodedOutputStream
        .computeMessageSize(9, getInmobi());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload goes through the default instance's parser, and malformed input
   * raises InvalidProtocolBufferException. An absent field is not an error; it simply reads as
   * unset.
   */
  public static Providers parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Providers parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Providers parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Providers parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Providers parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Providers parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Expects a varint length prefix before the message bytes and reads only that many bytes for the
   * message.
   */
  public static Providers parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Providers parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Providers parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Providers parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Each builder starts from a copy of the empty default instance.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Providers prototype) {
    // The prototype is merged into an empty builder, so the result has exactly the prototype's set
    // fields.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.dorrevo.ads.exchange.v1.Providers}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Providers, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.dorrevo.ads.exchange.v1.Providers)
      ProvidersOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.Providers.newBuilder()
    private Builder() {
      // The builder wraps a mutable working instance. Its has and get methods read that instance
      // directly, so they reflect every change made so far.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * Adcolony private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
     */
    @java.lang.Override
    public boolean hasAdcolony() {
      // Reads the working instance, not any message already built from this builder.
      return instance.hasAdcolony();
    }
    /**
     * <pre>
     * Adcolony private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getAdcolony() {
      return instance.getAdcolony();
    }
    /**
     * <pre>
     * Adcolony private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
     */
    public Builder setAdcolony(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      // copyOnWrite must come before every mutation, so that a message already returned from build
      // is not changed by later calls on this builder. Each mutator returns this for chaining.
      copyOnWrite();
      instance.setAdcolony(value);
      return this;
      }
    /**
     * <pre>
     * Adcolony private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
     */
    public Builder setAdcolony(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      // The same copyOnWrite-then-delegate order applies. The passed builder is built at this
      // point, so later edits to it are not seen here.
      copyOnWrite();
      instance.setAdcolony(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Adcolony private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
     */
    public Builder mergeAdcolony(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      // Merge rules are those of the instance method: an unset or default-valued field is
      // replaced, and a real value is merged into a copy.
      copyOnWrite();
      instance.mergeAdcolony(value);
      return this;
    }
    /**
     * <pre>
     * Adcolony private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition adcolony = 1;</code>
     */
    public Builder clearAdcolony() { copyOnWrite();
      // After this, has returns false and the field is left out of the serialized bytes.
      instance.clearAdcolony();
      return this;
    }

    /**
     * <pre>
     * Scale Monk private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
     */
    @java.lang.Override
    public boolean hasBrirarix() {
      return instance.hasBrirarix();
    }
    /**
     * <pre>
     * Scale Monk private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getBrirarix() {
      return instance.getBrirarix();
    }
    /**
     * <pre>
     * Scale Monk private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
     */
    public Builder setBrirarix(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setBrirarix(value);
      return this;
      }
    /**
     * <pre>
     * Scale Monk private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
     */
    public Builder setBrirarix(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setBrirarix(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Scale Monk private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
     */
    public Builder mergeBrirarix(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeBrirarix(value);
      return this;
    }
    /**
     * <pre>
     * Scale Monk private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition brirarix = 2;</code>
     */
    public Builder clearBrirarix() { copyOnWrite();
      instance.clearBrirarix();
      return this;
    }

    /**
     * <pre>
     * Facebook private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
     */
    @java.lang.Override
    public boolean hasFacebook() {
      return instance.hasFacebook();
    }
    /**
     * <pre>
     * Facebook private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getFacebook() {
      return instance.getFacebook();
    }
    /**
     * <pre>
     * Facebook private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
     */
    public Builder setFacebook(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setFacebook(value);
      return this;
      }
    /**
     * <pre>
     * Facebook private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
     */
    public Builder setFacebook(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setFacebook(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Facebook private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
     */
    public Builder mergeFacebook(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeFacebook(value);
      return this;
    }
    /**
     * <pre>
     * Facebook private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition facebook = 3;</code>
     */
    public Builder clearFacebook() { copyOnWrite();
      instance.clearFacebook();
      return this;
    }

    /**
     * <pre>
     * Mintegral private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
     */
    @java.lang.Override
    public boolean hasMintegral() {
      return instance.hasMintegral();
    }
    /**
     * <pre>
     * Mintegral private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getMintegral() {
      return instance.getMintegral();
    }
    /**
     * <pre>
     * Mintegral private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
     */
    public Builder setMintegral(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setMintegral(value);
      return this;
      }
    /**
     * <pre>
     * Mintegral private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
     */
    public Builder setMintegral(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setMintegral(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Mintegral private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
     */
    public Builder mergeMintegral(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeMintegral(value);
      return this;
    }
    /**
     * <pre>
     * Mintegral private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition mintegral = 4;</code>
     */
    public Builder clearMintegral() { copyOnWrite();
      instance.clearMintegral();
      return this;
    }

    /**
     * <pre>
     * Chartboost private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
     */
    @java.lang.Override
    public boolean hasChartboost() {
      return instance.hasChartboost();
    }
    /**
     * <pre>
     * Chartboost private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getChartboost() {
      return instance.getChartboost();
    }
    /**
     * <pre>
     * Chartboost private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
     */
    public Builder setChartboost(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setChartboost(value);
      return this;
      }
    /**
     * <pre>
     * Chartboost private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
     */
    public Builder setChartboost(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setChartboost(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Chartboost private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
     */
    public Builder mergeChartboost(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeChartboost(value);
      return this;
    }
    /**
     * <pre>
     * Chartboost private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition chartboost = 5;</code>
     */
    public Builder clearChartboost() { copyOnWrite();
      instance.clearChartboost();
      return this;
    }

    /**
     * <pre>
     * Amazon private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
     */
    @java.lang.Override
    public boolean hasAmazon() {
      return instance.hasAmazon();
    }
    /**
     * <pre>
     * Amazon private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getAmazon() {
      return instance.getAmazon();
    }
    /**
     * <pre>
     * Amazon private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
     */
    public Builder setAmazon(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setAmazon(value);
      return this;
      }
    /**
     * <pre>
     * Amazon private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
     */
    public Builder setAmazon(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setAmazon(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Amazon private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
     */
    public Builder mergeAmazon(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeAmazon(value);
      return this;
    }
    /**
     * <pre>
     * Amazon private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition amazon = 6;</code>
     */
    public Builder clearAmazon() { copyOnWrite();
      instance.clearAmazon();
      return this;
    }

    /**
     * <pre>
     * Tappx private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
     */
    @java.lang.Override
    public boolean hasTappx() {
      return instance.hasTappx();
    }
    /**
     * <pre>
     * Tappx private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getTappx() {
      return instance.getTappx();
    }
    /**
     * <pre>
     * Tappx private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
     */
    public Builder setTappx(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setTappx(value);
      return this;
      }
    /**
     * <pre>
     * Tappx private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
     */
    public Builder setTappx(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setTappx(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Tappx private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
     */
    public Builder mergeTappx(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeTappx(value);
      return this;
    }
    /**
     * <pre>
     * Tappx private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition tappx = 7;</code>
     */
    public Builder clearTappx() { copyOnWrite();
      instance.clearTappx();
      return this;
    }

    /**
     * <pre>
     * Nimbus private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
     */
    @java.lang.Override
    public boolean hasNimbus() {
      return instance.hasNimbus();
    }
    /**
     * <pre>
     * Nimbus private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getNimbus() {
      return instance.getNimbus();
    }
    /**
     * <pre>
     * Nimbus private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
     */
    public Builder setNimbus(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setNimbus(value);
      return this;
      }
    /**
     * <pre>
     * Nimbus private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
     */
    public Builder setNimbus(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setNimbus(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Nimbus private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
     */
    public Builder mergeNimbus(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeNimbus(value);
      return this;
    }
    /**
     * <pre>
     * Nimbus private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition nimbus = 8;</code>
     */
    public Builder clearNimbus() { copyOnWrite();
      instance.clearNimbus();
      return this;
    }

    /**
     * <pre>
     * InMobi private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
     */
    @java.lang.Override
    public boolean hasInmobi() {
      return instance.hasInmobi();
    }
    /**
     * <pre>
     * InMobi private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.ProviderDefinition getInmobi() {
      return instance.getInmobi();
    }
    /**
     * <pre>
     * InMobi private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
     */
    public Builder setInmobi(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.setInmobi(value);
      return this;
      }
    /**
     * <pre>
     * InMobi private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
     */
    public Builder setInmobi(
        com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setInmobi(builderForValue);
      return this;
    }
    /**
     * <pre>
     * InMobi private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
     */
    public Builder mergeInmobi(com.dorrevo.ads.exchange.v1.ProviderDefinition value) {
      copyOnWrite();
      instance.mergeInmobi(value);
      return this;
    }
    /**
     * <pre>
     * InMobi private data definition.
     * </pre>
     *
     * <code>.com.dorrevo.ads.exchange.v1.ProviderDefinition inmobi = 9;</code>
     */
    public Builder clearInmobi() { copyOnWrite();
      instance.clearInmobi();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.dorrevo.ads.exchange.v1.Providers)
  }
  /**
   * Single entry point the protobuf-lite runtime calls for construction, builders, merging, stream
   * parsing and parser lookup. Each case is independent except the fall-through from
   * MERGE_FROM_STREAM.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      // Each call gives a fresh instance with every field unset.
      case NEW_MUTABLE_INSTANCE: {
        return new Providers();
      }
      // Any non-null result reports the message as initialized. None of the nine fields is
      // required, so there is nothing to check.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // There is nothing to freeze, because every field is a single sub-message reference with no
      // repeated or map storage.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // All nine fields must be listed here. A field left out would be skipped whenever the
      // runtime visits the fields of two messages together, as when merging one message into
      // another.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Providers other = (Providers) arg1;
        adcolony_ = visitor.visitMessage(adcolony_, other.adcolony_);
        brirarix_ = visitor.visitMessage(brirarix_, other.brirarix_);
        facebook_ = visitor.visitMessage(facebook_, other.facebook_);
        mintegral_ = visitor.visitMessage(mintegral_, other.mintegral_);
        chartboost_ = visitor.visitMessage(chartboost_, other.chartboost_);
        amazon_ = visitor.visitMessage(amazon_, other.amazon_);
        tappx_ = visitor.visitMessage(tappx_, other.tappx_);
        nimbus_ = visitor.visitMessage(nimbus_, other.nimbus_);
        inmobi_ = visitor.visitMessage(inmobi_, other.inmobi_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        // Reads tags until end of input or an end-group tag. Field order in the stream does not
        // matter.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at the end of input, which ends the loop normally.
              case 0:
                done = true;
                break;
              default: {
                // Unknown field numbers are skipped and not kept. So are known numbers with
                // another wire type: field 1 as a varint gives tag 8, which no case matches.
                // writeTo emits only the nine known fields, so a parse-and-write round trip drops
                // them. skipField returns false on an end-group tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. If the
              // field already holds a value, a builder copy is taken before the read overwrites
              // it, and the new message is merged on top. A field sent twice in one stream
              // therefore combines both occurrences rather than keeping only the last.
              case 10: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                // This snapshot has to come before readMessage below. Reading first would replace
                // the field and lose the earlier occurrence.
                if (adcolony_ != null) {
                  subBuilder = adcolony_.toBuilder();
                }
                // The same extensionRegistry is passed down, so the nested message parses with it
                // too.
                adcolony_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(adcolony_);
                  // buildPartial does not check initialization, which matches how the merge
                  // methods above rebuild a merged value.
                  adcolony_ = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (brirarix_ != null) {
                  subBuilder = brirarix_.toBuilder();
                }
                brirarix_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(brirarix_);
                  brirarix_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (facebook_ != null) {
                  subBuilder = facebook_.toBuilder();
                }
                facebook_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(facebook_);
                  facebook_ = subBuilder.buildPartial();
                }

                break;
              }
              case 34: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (mintegral_ != null) {
                  subBuilder = mintegral_.toBuilder();
                }
                mintegral_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(mintegral_);
                  mintegral_ = subBuilder.buildPartial();
                }

                break;
              }
              case 42: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (chartboost_ != null) {
                  subBuilder = chartboost_.toBuilder();
                }
                chartboost_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(chartboost_);
                  chartboost_ = subBuilder.buildPartial();
                }

                break;
              }
              case 50: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (amazon_ != null) {
                  subBuilder = amazon_.toBuilder();
                }
                amazon_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(amazon_);
                  amazon_ = subBuilder.buildPartial();
                }

                break;
              }
              case 58: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (tappx_ != null) {
                  subBuilder = tappx_.toBuilder();
                }
                tappx_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(tappx_);
                  tappx_ = subBuilder.buildPartial();
                }

                break;
              }
              case 66: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (nimbus_ != null) {
                  subBuilder = nimbus_.toBuilder();
                }
                nimbus_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(nimbus_);
                  nimbus_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 74 is the highest known: (9 << 3) | 2. A new field needs a case here plus
              // matching entries in writeTo, getSerializedSize and the VISIT case.
              case 74: {
                com.dorrevo.ads.exchange.v1.ProviderDefinition.Builder subBuilder = null;
                if (inmobi_ != null) {
                  subBuilder = inmobi_.toBuilder();
                }
                inmobi_ = input.readMessage(com.dorrevo.ads.exchange.v1.ProviderDefinition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(inmobi_);
                  inmobi_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse failure is wrapped in a
            // RuntimeException. setUnfinishedMessage attaches this partly filled message, keeping
            // what was read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Any other I/O failure is turned into an InvalidProtocolBufferException with the same
            // message text. The wrapped cause is then always of that one type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // When the parse loop ends, control falls through from MERGE_FROM_STREAM to this case and
      // returns the default instance. That is why "fallthrough" is suppressed above.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      // Double-checked lazy creation. The lock ensures at most one parser is built. The volatile
      // PARSER field makes that parser fully visible to threads taking the unlocked first check.
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (Providers.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      // Any operation not handled above throws rather than returning a wrong result.
      default:
        throw new UnsupportedOperationException();
    }
  }


  // @@protoc_insertion_point(class_scope:com.dorrevo.ads.exchange.v1.Providers)
  private static final Providers DEFAULT_INSTANCE;
  static {
    // Built once at class load and then frozen. Parsing and newBuilder start from this one object,
    // and the merge methods compare against it by identity.
    DEFAULT_INSTANCE = new Providers();
    DEFAULT_INSTANCE.makeImmutable();
  }

  /**
   * Never null. Every field of it is unset, so all has methods return false on it.
   */
  public static Providers getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Written only inside the synchronized block of GET_PARSER. volatile is what lets the unlocked
   * read there see a completely built parser.
   */
  private static volatile com.google.protobuf.Parser<Providers> PARSER;

  /**
   * Returns the same parser that the GET_PARSER case creates lazily.
   */
  public static com.google.protobuf.Parser<Providers> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
