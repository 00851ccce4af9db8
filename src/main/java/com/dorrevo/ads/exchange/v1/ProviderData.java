/*
 * Holds one ad provider's settings as a protobuf-lite message: a provider id string plus at most
 * one provider-specific configuration message, kept as a oneof in the shared pair configCase_ and
 * config_. Callers get no public mutators; the nested Builder changes a message by copying its
 * instance on first write and then calling the private set, merge and clear methods. Serialization
 * goes through writeTo and getSerializedSize. The protobuf runtime dispatches parsing, merging,
 * builder creation and parser creation through dynamicMethod, and the static parseFrom overloads
 * and newBuilder all start from the immutable DEFAULT_INSTANCE.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/** Protobuf type {@code dorrevo.ads.exchange.v1.ProviderData} */
public final class ProviderData
    extends GeneratedMessageLite<ProviderData, ProviderData.Builder>
    implements ProviderDataOrBuilder {
  /**
   * Only the string needs an initial value here, because configCase_ 0 and config_ null already
   * form the CONFIG_NOT_SET state. Starting providerId_ as the empty string lets writeTo and
   * getSerializedSize call isEmpty without a null check.
   */
  private ProviderData() {
    providerId_ = "";
  }
  /**
   * Oneof discriminator: 0 means no config, otherwise it holds the field number (2 to 8) of the
   * message stored in config_. Every setter writes config_ and this field together, and every
   * getter casts config_ only after checking this value, so the two must never be changed
   * separately.
   */
  private int configCase_ = 0;
  /**
   * Holds whichever provider message configCase_ names, or null when the case is 0. It is typed as
   * Object because the seven alternatives are different message classes.
   */
  private Object config_;

  /**
   * Maps the oneof discriminator to named constants; each constant's value equals the proto field
   * number of its alternative, and CONFIG_NOT_SET uses 0.
   */
  public enum ConfigCase
      implements Internal.EnumLite {
    FACEBOOK(2),
    MINTEGRAL(3),
    CHARTBOOST(4),
    AMAZON(5),
    INMOBI(6),
    VUNGLE(7),
    ADCOLONY(8),
    CONFIG_NOT_SET(0);
    private final int value;
    private ConfigCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ConfigCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Looks a discriminator up by number. For example, forNumber(5) yields AMAZON, while a number
     * outside 0 and 2 to 8, such as 1 (provider_id, which is not in the oneof), yields null.
     */
    public static ConfigCase forNumber(int value) {
      switch (value) {
        case 2: return FACEBOOK;
        case 3: return MINTEGRAL;
        case 4: return CHARTBOOST;
        case 5: return AMAZON;
        case 6: return INMOBI;
        case 7: return VUNGLE;
        case 8: return ADCOLONY;
        case 0: return CONFIG_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public ConfigCase
  getConfigCase() {
    // Does not return null in practice, because this class only sets configCase_ to 0 or one of 2
    // to 8, or copies it from another instance during VISIT.
    return ConfigCase.forNumber(
        configCase_);
  }

  private void clearConfig() {
    // Resets both halves of the oneof together; nulling config_ also drops the reference to the
    // old provider message.
    configCase_ = 0;
    config_ = null;
  }

  /**
   * Field numbers 1 to 8 are the ones written by writeTo, and they appear in MERGE_FROM_STREAM as
   * wire tags (field number shifted left by three, plus wire type 2).
   */
  public static final int PROVIDER_ID_FIELD_NUMBER = 1;
  /**
   * Kept non-null: the constructor sets it to the empty string and both setters reject null, which
   * writeTo and getSerializedSize rely on when they call isEmpty.
   */
  private String providerId_;
  /**
   * <pre>
   * Provider name.
   * </pre>
   *
   * <code>string provider_id = 1;</code>
   */
  @Override
  public String getProviderId() {
    return providerId_;
  }
  /**
   * <pre>
   * Provider name.
   * </pre>
   *
   * <code>string provider_id = 1;</code>
   */
  @Override
  public ByteString
      getProviderIdBytes() {
    // Encodes on every call rather than caching, so each call builds a new ByteString from the
    // current string.
    return ByteString.copyFromUtf8(providerId_);
  }
  /**
   * <pre>
   * Provider name.
   * </pre>
   *
   * <code>string provider_id = 1;</code>
   */
  private void setProviderId(
      String value) {
    // Rejects null before assigning, so providerId_ keeps its non-null rule. The empty string is
    // accepted and simply means the field is not written.
    if (value == null) {
    throw new NullPointerException();
  }
  
    providerId_ = value;
  }
  /**
   * <pre>
   * Provider name.
   * </pre>
   *
   * <code>string provider_id = 1;</code>
   */
  private void clearProviderId() {
    
    // Takes the value from the default instance, which is the empty string set in the constructor.
    // A cleared id is therefore omitted from the wire, like one that was never set.
    providerId_ = getDefaultInstance().getProviderId();
  }
  /**
   * <pre>
   * Provider name.
   * </pre>
   *
   * <code>string provider_id = 1;</code>
   */
  private void setProviderIdBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Validates the bytes as UTF-8 before decoding, so malformed bytes are rejected by an
    // exception instead of being stored.
    checkByteStringIsUtf8(value);
    providerId_ = value.toStringUtf8();
    
  }

  public static final int FACEBOOK_FIELD_NUMBER = 2;
  /**
   * <pre>
   * Facebook provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
   */
  @Override
  public Facebook getFacebook() {
    // Returns the stored message only when the oneof holds Facebook. When another provider or
    // nothing is set, it returns the default Facebook instance, so it never yields null; use
    // getConfigCase to tell an unset config from an empty one.
    if (configCase_ == 2) {
       return (Facebook) config_;
    }
    return Facebook.getDefaultInstance();
  }
  /**
   * <pre>
   * Facebook provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
   */
  private void setFacebook(Facebook value) {
    // Null is rejected so that a non-zero case always comes with a message. Assigning config_
    // replaces whatever provider was held before, even one of a different type.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 2;
  }
  /**
   * <pre>
   * Facebook provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
   */
  private void setFacebook(
      Facebook.Builder builderForValue) {
    // Stores the message produced by build() rather than the builder itself.
    config_ = builderForValue.build();
    configCase_ = 2;
  }
  /**
   * <pre>
   * Facebook provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
   */
  private void mergeFacebook(Facebook value) {
    // When Facebook is already the active case and holds a non-default message, the fields of
    // value are merged over the existing ones, with fields set in value winning. Otherwise value
    // replaces config_; for example, merging into a message whose case is Mintegral discards the
    // Mintegral config and stores value as Facebook.
    if (configCase_ == 2
        && config_ != Facebook.getDefaultInstance()) {
      // buildPartial produces the merged result without an initialization check.
      config_ = Facebook.newBuilder((Facebook) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 2;
  }
  /**
   * <pre>
   * Facebook provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
   */
  private void clearFacebook() {
    // Clears only when Facebook is the active alternative, so calling it while another provider is
    // set leaves that provider untouched.
    if (configCase_ == 2) {
      configCase_ = 0;
      config_ = null;
    }
  }

  public static final int MINTEGRAL_FIELD_NUMBER = 3;
  /**
   * <pre>
   * Mintegral provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
   */
  @Override
  public Mintegral getMintegral() {
    // Same rule as getFacebook: the cast happens only when case 3 is active, otherwise the default
    // Mintegral instance is returned.
    if (configCase_ == 3) {
       return (Mintegral) config_;
    }
    return Mintegral.getDefaultInstance();
  }
  /**
   * <pre>
   * Mintegral provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
   */
  private void setMintegral(Mintegral value) {
    // Replaces any active alternative with this Mintegral message and sets the case to 3.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 3;
  }
  /**
   * <pre>
   * Mintegral provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
   */
  private void setMintegral(
      Mintegral.Builder builderForValue) {
    config_ = builderForValue.build();
    configCase_ = 3;
  }
  /**
   * <pre>
   * Mintegral provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
   */
  private void mergeMintegral(Mintegral value) {
    // Merges field by field only when case 3 already holds a non-default Mintegral; any other
    // state is overwritten by value.
    if (configCase_ == 3
        && config_ != Mintegral.getDefaultInstance()) {
      config_ = Mintegral.newBuilder((Mintegral) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 3;
  }
  /**
   * <pre>
   * Mintegral provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
   */
  private void clearMintegral() {
    // No effect unless Mintegral is the active case.
    if (configCase_ == 3) {
      configCase_ = 0;
      config_ = null;
    }
  }

  public static final int CHARTBOOST_FIELD_NUMBER = 4;
  /**
   * <pre>
   * Chartboost provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
   */
  @Override
  public Chartboost getChartboost() {
    // Casts only when case 4 is active; otherwise it returns the default Chartboost message, never
    // null.
    if (configCase_ == 4) {
       return (Chartboost) config_;
    }
    return Chartboost.getDefaultInstance();
  }
  /**
   * <pre>
   * Chartboost provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
   */
  private void setChartboost(Chartboost value) {
    // Null check keeps the case and the message consistent before case 4 is recorded.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 4;
  }
  /**
   * <pre>
   * Chartboost provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
   */
  private void setChartboost(
      Chartboost.Builder builderForValue) {
    config_ = builderForValue.build();
    configCase_ = 4;
  }
  /**
   * <pre>
   * Chartboost provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
   */
  private void mergeChartboost(Chartboost value) {
    // Merges into an existing non-default Chartboost, otherwise replaces config_ and switches the
    // case to 4.
    if (configCase_ == 4
        && config_ != Chartboost.getDefaultInstance()) {
      config_ = Chartboost.newBuilder((Chartboost) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 4;
  }
  /**
   * <pre>
   * Chartboost provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
   */
  private void clearChartboost() {
    // Leaves a different active provider in place.
    if (configCase_ == 4) {
      configCase_ = 0;
      config_ = null;
    }
  }

  public static final int AMAZON_FIELD_NUMBER = 5;
  /**
   * <pre>
   * Amazon provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
   */
  @Override
  public Amazon getAmazon() {
    // Returns the Amazon message only for case 5, else the shared default instance.
    if (configCase_ == 5) {
       return (Amazon) config_;
    }
    return Amazon.getDefaultInstance();
  }
  /**
   * <pre>
   * Amazon provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
   */
  private void setAmazon(Amazon value) {
    // Overwrites any provider previously held, whatever its type.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 5;
  }
  /**
   * <pre>
   * Amazon provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
   */
  private void setAmazon(
      Amazon.Builder builderForValue) {
    config_ = builderForValue.build();
    configCase_ = 5;
  }
  /**
   * <pre>
   * Amazon provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
   */
  private void mergeAmazon(Amazon value) {
    // Merges into the current Amazon when case 5 holds a non-default value; otherwise value
    // becomes the config as is.
    if (configCase_ == 5
        && config_ != Amazon.getDefaultInstance()) {
      config_ = Amazon.newBuilder((Amazon) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 5;
  }
  /**
   * <pre>
   * Amazon provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
   */
  private void clearAmazon() {
    // Clears only case 5.
    if (configCase_ == 5) {
      configCase_ = 0;
      config_ = null;
    }
  }

  public static final int INMOBI_FIELD_NUMBER = 6;
  /**
   * <pre>
   * Inmobi provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
   */
  @Override
  public Inmobi getInmobi() {
    // Returns the Inmobi message for case 6, or the default instance in every other state.
    if (configCase_ == 6) {
       return (Inmobi) config_;
    }
    return Inmobi.getDefaultInstance();
  }
  /**
   * <pre>
   * Inmobi provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
   */
  private void setInmobi(Inmobi value) {
    // Rejects null, then stores value and marks case 6.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 6;
  }
  /**
   * <pre>
   * Inmobi provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
   */
  private void setInmobi(
      Inmobi.Builder builderForValue) {
    config_ = builderForValue.build();
    configCase_ = 6;
  }
  /**
   * <pre>
   * Inmobi provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
   */
  private void mergeInmobi(Inmobi value) {
    // Merges when case 6 already holds a non-default Inmobi, otherwise replaces.
    if (configCase_ == 6
        && config_ != Inmobi.getDefaultInstance()) {
      config_ = Inmobi.newBuilder((Inmobi) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 6;
  }
  /**
   * <pre>
   * Inmobi provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
   */
  private void clearInmobi() {
    // Clears only case 6.
    if (configCase_ == 6) {
      configCase_ = 0;
      config_ = null;
    }
  }

  public static final int VUNGLE_FIELD_NUMBER = 7;
  /**
   * <pre>
   * Vungle provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
   */
  @Override
  public Vungle getVungle() {
    // Returns the Vungle message for case 7, or the default instance otherwise.
    if (configCase_ == 7) {
       return (Vungle) config_;
    }
    return Vungle.getDefaultInstance();
  }
  /**
   * <pre>
   * Vungle provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
   */
  private void setVungle(Vungle value) {
    // Rejects null, then switches the oneof to case 7.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 7;
  }
  /**
   * <pre>
   * Vungle provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
   */
  private void setVungle(
      Vungle.Builder builderForValue) {
    config_ = builderForValue.build();
    configCase_ = 7;
  }
  /**
   * <pre>
   * Vungle provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
   */
  private void mergeVungle(Vungle value) {
    // Merges into an existing non-default Vungle, otherwise replaces config_.
    if (configCase_ == 7
        && config_ != Vungle.getDefaultInstance()) {
      config_ = Vungle.newBuilder((Vungle) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 7;
  }
  /**
   * <pre>
   * Vungle provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
   */
  private void clearVungle() {
    // Clears only case 7.
    if (configCase_ == 7) {
      configCase_ = 0;
      config_ = null;
    }
  }

  public static final int ADCOLONY_FIELD_NUMBER = 8;
  /**
   * <pre>
   * AdColony provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
   */
  @Override
  public AdColony getAdcolony() {
    // Returns the AdColony message for case 8, or the default instance otherwise.
    if (configCase_ == 8) {
       return (AdColony) config_;
    }
    return AdColony.getDefaultInstance();
  }
  /**
   * <pre>
   * AdColony provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
   */
  private void setAdcolony(AdColony value) {
    // Rejects null, then switches the oneof to case 8.
    if (value == null) {
      throw new NullPointerException();
    }
    config_ = value;
    configCase_ = 8;
  }
  /**
   * <pre>
   * AdColony provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
   */
  private void setAdcolony(
      AdColony.Builder builderForValue) {
    config_ = builderForValue.build();
    configCase_ = 8;
  }
  /**
   * <pre>
   * AdColony provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
   */
  private void mergeAdcolony(AdColony value) {
    // Merges into an existing non-default AdColony, otherwise replaces config_.
    if (configCase_ == 8
        && config_ != AdColony.getDefaultInstance()) {
      config_ = AdColony.newBuilder((AdColony) config_)
          .mergeFrom(value).buildPartial();
    } else {
      config_ = value;
    }
    configCase_ = 8;
  }
  /**
   * <pre>
   * AdColony provider configuration.
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
   */
  private void clearAdcolony() {
    // Clears only case 8.
    if (configCase_ == 8) {
      configCase_ = 0;
      config_ = null;
    }
  }

  /**
   * Writes fields in ascending field-number order. The provider id is skipped when empty, and only
   * the branch matching configCase_ runs, so either no config message or exactly one is written.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!providerId_.isEmpty()) {
      output.writeString(1, getProviderId());
    }
    if (configCase_ == 2) {
      output.writeMessage(2, (Facebook) config_);
    }
    if (configCase_ == 3) {
      output.writeMessage(3, (Mintegral) config_);
    }
    if (configCase_ == 4) {
      output.writeMessage(4, (Chartboost) config_);
    }
    if (configCase_ == 5) {
      output.writeMessage(5, (Amazon) config_);
    }
    if (configCase_ == 6) {
      output.writeMessage(6, (Inmobi) config_);
    }
    if (configCase_ == 7) {
      output.writeMessage(7, (Vungle) config_);
    }
    if (configCase_ == 8) {
      output.writeMessage(8, (AdColony) config_);
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize is inherited and holds -1 until a size has been computed; after that
    // the cached total is returned without walking the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Sums the same fields that writeTo emits, under the same conditions, so the size matches the
    // bytes written; a change to one method needs the same change in the other. For example,
    // provider id "ab" alone adds 1 tag byte, 1 length byte and 2 data bytes, for a total of 4.
    size = 0;
    if (!providerId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getProviderId());
    }
    if (configCase_ == 2) {
      size += CodedOutputStream
        .computeMessageSize(2, (Facebook) config_);
    }
    if (configCase_ == 3) {
      size += CodedOutputStream
        .computeMessageSize(3, (Mintegral) config_);
    }
    if (configCase_ == 4) {
      size += CodedOutputStream
        .computeMessageSize(4, (Chartboost) config_);
    }
    if (configCase_ == 5) {
      size += CodedOutputStream
        .computeMessageSize(5, (Amazon) config_);
    }
    if (configCase_ == 6) {
      size += CodedOutputStream
        .computeMessageSize(6, (Inmobi) config_);
    }
    if (configCase_ == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (Vungle) config_);
    }
    if (configCase_ == 8) {
      size += CodedOutputStream
        .computeMessageSize(8, (AdColony) config_);
    }
    // Stores the total so later calls return at the check above.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload delegates to the inherited static parser with DEFAULT_INSTANCE as the
   * prototype; malformed input surfaces as InvalidProtocolBufferException or IOException.
   */
  public static ProviderData parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ProviderData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ProviderData parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ProviderData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ProviderData parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ProviderData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read one after another from the same stream.
   */
  public static ProviderData parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ProviderData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Parses from an already wrapped stream, which lets a caller share one CodedInputStream across
   * several reads.
   */
  public static ProviderData parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ProviderData parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default instance; the builder copies it before its first change, so
    // DEFAULT_INSTANCE itself is not modified.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ProviderData prototype) {
    // Merges prototype into a fresh builder, so the provider id and the config are copied from
    // prototype where they are set.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /** Protobuf type {@code dorrevo.ads.exchange.v1.ProviderData} */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ProviderData, Builder> implements
      ProviderDataOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.ProviderData.newBuilder()
    private Builder() {
      // The builder begins by sharing DEFAULT_INSTANCE as its instance; copyOnWrite in each
      // mutator swaps in a private copy before the first change.
      super(DEFAULT_INSTANCE);
    }

    @Override
    public ConfigCase
        getConfigCase() {
      // Reads straight from the current instance without copying, since reading does not change
      // it.
      return instance.getConfigCase();
    }

    public Builder clearConfig() {
      // copyOnWrite must run before the instance is touched; otherwise the change would land in
      // DEFAULT_INSTANCE or in a message already returned by build().
      copyOnWrite();
      instance.clearConfig();
      return this;
    }


    /**
     * <pre>
     * Provider name.
     * </pre>
     *
     * <code>string provider_id = 1;</code>
     */
    @Override
    public String getProviderId() {
      // Delegates to the instance, so it reflects every change made through this builder so far.
      return instance.getProviderId();
    }
    /**
     * <pre>
     * Provider name.
     * </pre>
     *
     * <code>string provider_id = 1;</code>
     */
    @Override
    public ByteString
        getProviderIdBytes() {
      return instance.getProviderIdBytes();
    }
    /**
     * <pre>
     * Provider name.
     * </pre>
     *
     * <code>string provider_id = 1;</code>
     */
    public Builder setProviderId(
        String value) {
      // The null check happens inside the instance setter after the copy has been made; a null
      // still throws NullPointerException to the caller.
      copyOnWrite();
      instance.setProviderId(value);
      return this;
    }
    /**
     * <pre>
     * Provider name.
     * </pre>
     *
     * <code>string provider_id = 1;</code>
     */
    public Builder clearProviderId() {
      copyOnWrite();
      // Resets the id to the empty string, the default instance's value.
      instance.clearProviderId();
      return this;
    }
    /**
     * <pre>
     * Provider name.
     * </pre>
     *
     * <code>string provider_id = 1;</code>
     */
    public Builder setProviderIdBytes(
        ByteString value) {
      copyOnWrite();
      // UTF-8 validation happens in the instance method; invalid bytes throw before providerId_ is
      // assigned.
      instance.setProviderIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Facebook provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
     */
    @Override
    public Facebook getFacebook() {
      return instance.getFacebook();
    }
    /**
     * <pre>
     * Facebook provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
     */
    public Builder setFacebook(Facebook value) {
      copyOnWrite();
      // Setting Facebook replaces whatever provider the oneof held in this builder.
      instance.setFacebook(value);
      return this;
      }
    /**
     * <pre>
     * Facebook provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
     */
    public Builder setFacebook(
        Facebook.Builder builderForValue) {
      copyOnWrite();
      // Only the message built from builderForValue at this moment is kept.
      instance.setFacebook(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Facebook provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
     */
    public Builder mergeFacebook(Facebook value) {
      copyOnWrite();
      // Merge-or-replace follows the rule in the instance's mergeFacebook.
      instance.mergeFacebook(value);
      return this;
    }
    /**
     * <pre>
     * Facebook provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Facebook facebook = 2;</code>
     */
    public Builder clearFacebook() {
      copyOnWrite();
      // A no-op on the config when another provider is active, although the instance is still
      // copied first.
      instance.clearFacebook();
      return this;
    }

    /**
     * <pre>
     * Mintegral provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
     */
    @Override
    public Mintegral getMintegral() {
      return instance.getMintegral();
    }
    /**
     * <pre>
     * Mintegral provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
     */
    public Builder setMintegral(Mintegral value) {
      copyOnWrite();
      // Switches this builder's oneof to Mintegral, dropping any other provider.
      instance.setMintegral(value);
      return this;
      }
    /**
     * <pre>
     * Mintegral provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
     */
    public Builder setMintegral(
        Mintegral.Builder builderForValue) {
      copyOnWrite();
      // Stores the message built from builderForValue now.
      instance.setMintegral(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Mintegral provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
     */
    public Builder mergeMintegral(Mintegral value) {
      copyOnWrite();
      // Merges only into an existing non-default Mintegral, otherwise replaces.
      instance.mergeMintegral(value);
      return this;
    }
    /**
     * <pre>
     * Mintegral provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Mintegral mintegral = 3;</code>
     */
    public Builder clearMintegral() {
      copyOnWrite();
      // Clears only when Mintegral is active.
      instance.clearMintegral();
      return this;
    }

    /**
     * <pre>
     * Chartboost provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
     */
    @Override
    public Chartboost getChartboost() {
      return instance.getChartboost();
    }
    /**
     * <pre>
     * Chartboost provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
     */
    public Builder setChartboost(Chartboost value) {
      copyOnWrite();
      // Switches this builder's oneof to Chartboost.
      instance.setChartboost(value);
      return this;
      }
    /**
     * <pre>
     * Chartboost provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
     */
    public Builder setChartboost(
        Chartboost.Builder builderForValue) {
      copyOnWrite();
      // Stores the built Chartboost message, not the builder.
      instance.setChartboost(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Chartboost provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
     */
    public Builder mergeChartboost(Chartboost value) {
      copyOnWrite();
      // Merges into an existing Chartboost or replaces any other state.
      instance.mergeChartboost(value);
      return this;
    }
    /**
     * <pre>
     * Chartboost provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Chartboost chartboost = 4;</code>
     */
    public Builder clearChartboost() {
      copyOnWrite();
      // Clears only when Chartboost is active.
      instance.clearChartboost();
      return this;
    }

    /**
     * <pre>
     * Amazon provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
     */
    @Override
    public Amazon getAmazon() {
      return instance.getAmazon();
    }
    /**
     * <pre>
     * Amazon provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
     */
    public Builder setAmazon(Amazon value) {
      copyOnWrite();
      // Switches this builder's oneof to Amazon.
      instance.setAmazon(value);
      return this;
      }
    /**
     * <pre>
     * Amazon provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
     */
    public Builder setAmazon(
        Amazon.Builder builderForValue) {
      copyOnWrite();
      // Stores the built Amazon message, not the builder.
      instance.setAmazon(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Amazon provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
     */
    public Builder mergeAmazon(Amazon value) {
      copyOnWrite();
      // Merges into an existing Amazon or replaces any other state.
      instance.mergeAmazon(value);
      return this;
    }
    /**
     * <pre>
     * Amazon provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Amazon amazon = 5;</code>
     */
    public Builder clearAmazon() {
      copyOnWrite();
      // Clears only when Amazon is active.
      instance.clearAmazon();
      return this;
    }

    /**
     * <pre>
     * Inmobi provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
     */
    @Override
    public Inmobi getInmobi() {
      return instance.getInmobi();
    }
    /**
     * <pre>
     * Inmobi provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
     */
    public Builder setInmobi(Inmobi value) {
      copyOnWrite();
      // Switches this builder's oneof to Inmobi.
      instance.setInmobi(value);
      return this;
      }
    /**
     * <pre>
     * Inmobi provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
     */
    public Builder setInmobi(
        Inmobi.Builder builderForValue) {
      copyOnWrite();
      // Stores the built Inmobi message, not the builder.
      instance.setInmobi(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Inmobi provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
     */
    public Builder mergeInmobi(Inmobi value) {
      copyOnWrite();
      // Merges into an existing Inmobi or replaces any other state.
      instance.mergeInmobi(value);
      return this;
    }
    /**
     * <pre>
     * Inmobi provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Inmobi inmobi = 6;</code>
     */
    public Builder clearInmobi() {
      copyOnWrite();
      // Clears only when Inmobi is active.
      instance.clearInmobi();
      return this;
    }

    /**
     * <pre>
     * Vungle provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
     */
    @Override
    public Vungle getVungle() {
      return instance.getVungle();
    }
    /**
     * <pre>
     * Vungle provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
     */
    public Builder setVungle(Vungle value) {
      copyOnWrite();
      // Switches this builder's oneof to Vungle.
      instance.setVungle(value);
      return this;
      }
    /**
     * <pre>
     * Vungle provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
     */
    public Builder setVungle(
        Vungle.Builder builderForValue) {
      copyOnWrite();
      // Stores the built Vungle message, not the builder.
      instance.setVungle(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Vungle provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
     */
    public Builder mergeVungle(Vungle value) {
      copyOnWrite();
      // Merges into an existing Vungle or replaces any other state.
      instance.mergeVungle(value);
      return this;
    }
    /**
     * <pre>
     * Vungle provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Vungle vungle = 7;</code>
     */
    public Builder clearVungle() {
      copyOnWrite();
      // Clears only when Vungle is active.
      instance.clearVungle();
      return this;
    }

    /**
     * <pre>
     * AdColony provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
     */
    @Override
    public AdColony getAdcolony() {
      return instance.getAdcolony();
    }
    /**
     * <pre>
     * AdColony provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
     */
    public Builder setAdcolony(AdColony value) {
      copyOnWrite();
      // Switches this builder's oneof to AdColony.
      instance.setAdcolony(value);
      return this;
      }
    /**
     * <pre>
     * AdColony provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
     */
    public Builder setAdcolony(
        AdColony.Builder builderForValue) {
      copyOnWrite();
      // Stores the built AdColony message, not the builder.
      instance.setAdcolony(builderForValue);
      return this;
    }
    /**
     * <pre>
     * AdColony provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
     */
    public Builder mergeAdcolony(AdColony value) {
      copyOnWrite();
      // Merges into an existing AdColony or replaces any other state.
      instance.mergeAdcolony(value);
      return this;
    }
    /**
     * <pre>
     * AdColony provider configuration.
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.AdColony adcolony = 8;</code>
     */
    public Builder clearAdcolony() {
      copyOnWrite();
      // Clears only when AdColony is active.
      instance.clearAdcolony();
      return this;
    }
  }
  /**
   * This is the single entry point the protobuf-lite runtime uses for generic operations on this
   * type. Most cases return their result directly; MERGE_FROM_STREAM has no return and falls
   * through to GET_DEFAULT_INSTANCE after parsing, and any operation not listed throws
   * UnsupportedOperationException.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Supplies a fresh, empty mutable instance whenever the runtime needs one to fill.
        return new ProviderData();
      }
      case IS_INITIALIZED: {
        // No field is inspected, so every instance gives the same non-null answer here.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // No field needs extra work when the message is frozen, so this case does nothing.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        ProviderData other = (ProviderData) arg1;
        // visitString chooses the resulting id from this and other, using their non-empty flags to
        // tell which side is set.
        providerId_ = visitor.visitString(
            !providerId_.isEmpty(), providerId_,
            !other.providerId_.isEmpty(), other.providerId_);
        // Only the alternative active in other is visited. The boolean tells the visitor whether
        // this instance already holds the same alternative, so a merge can combine the two
        // messages instead of replacing one with the other.
        switch (other.getConfigCase()) {
          case FACEBOOK:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 2, this.config_, other.config_);
            break;
          case MINTEGRAL:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 3, this.config_, other.config_);
            break;
          case CHARTBOOST:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 4, this.config_, other.config_);
            break;
          case AMAZON:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 5, this.config_, other.config_);
            break;
          case INMOBI:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 6, this.config_, other.config_);
            break;
          case VUNGLE:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 7, this.config_, other.config_);
            break;
          case ADCOLONY:
            config_ = visitor.visitOneofMessage(
                this.configCase_ == 8, this.config_, other.config_);
            break;
          case CONFIG_NOT_SET:
            // When other has no config, the visitor is only told whether this instance has one.
            visitor.visitOneofNotSet(this.configCase_ != 0);
            break;
        }
        // The visitor updates config_ but not the discriminator, so for a merge the case is copied
        // from other here, and a zero case in other keeps this instance's case. For example,
        // merging an other with case 5 into this with case 2 leaves configCase_ at 5 and config_
        // holding the Amazon message.
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          int value = other.configCase_;
          if (value != 0) {
            this.configCase_ = value;
          }
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // Each tag packs the field number and wire type as (field << 3) | type; a tag of 0
            // marks the end of input and stops the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not kept; skipField returns false on an end-group
                // tag, which also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). The string must be valid UTF-8,
              // and a later occurrence overwrites an earlier one.
              case 10: {
                String s = input.readStringRequireUtf8();

                providerId_ = s;
                break;
              }
              // Tag 18 is field 2, length-delimited. If Facebook is already the active case, the
              // existing message is turned into a builder first so a repeated occurrence merges
              // into it; a different active provider is simply replaced.
              case 18: {
                Facebook.Builder subBuilder = null;
                if (configCase_ == 2) {
                  subBuilder = ((Facebook) config_).toBuilder();
                }
                config_ =
                    input.readMessage(Facebook.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Facebook) config_);
                  config_ = subBuilder.buildPartial();
                }
                // The case is set only after a successful read, so an exception inside readMessage
                // leaves both config_ and configCase_ as they were.
                configCase_ = 2;
                break;
              }
              // Tag 26 is field 3 (3 << 3 | 2), with the same merge-or-replace handling for
              // Mintegral.
              case 26: {
                Mintegral.Builder subBuilder = null;
                if (configCase_ == 3) {
                  subBuilder = ((Mintegral) config_).toBuilder();
                }
                config_ =
                    input.readMessage(Mintegral.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Mintegral) config_);
                  config_ = subBuilder.buildPartial();
                }
                configCase_ = 3;
                break;
              }
              // Tag 34 is field 4 (4 << 3 | 2), handled the same way for Chartboost.
              case 34: {
                Chartboost.Builder subBuilder = null;
                if (configCase_ == 4) {
                  subBuilder = ((Chartboost) config_).toBuilder();
                }
                config_ =
                    input.readMessage(Chartboost.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Chartboost) config_);
                  config_ = subBuilder.buildPartial();
                }
                configCase_ = 4;
                break;
              }
              // Tag 42 is field 5 (5 << 3 | 2), handled the same way for Amazon.
              case 42: {
                Amazon.Builder subBuilder = null;
                if (configCase_ == 5) {
                  subBuilder = ((Amazon) config_).toBuilder();
                }
                config_ =
                    input.readMessage(Amazon.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Amazon) config_);
                  config_ = subBuilder.buildPartial();
                }
                configCase_ = 5;
                break;
              }
              // Tag 50 is field 6 (6 << 3 | 2), handled the same way for Inmobi.
              case 50: {
                Inmobi.Builder subBuilder = null;
                if (configCase_ == 6) {
                  subBuilder = ((Inmobi) config_).toBuilder();
                }
                config_ =
                    input.readMessage(Inmobi.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Inmobi) config_);
                  config_ = subBuilder.buildPartial();
                }
                configCase_ = 6;
                break;
              }
              // Tag 58 is field 7 (7 << 3 | 2), handled the same way for Vungle.
              case 58: {
                Vungle.Builder subBuilder = null;
                if (configCase_ == 7) {
                  subBuilder = ((Vungle) config_).toBuilder();
                }
                config_ =
                    input.readMessage(Vungle.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Vungle) config_);
                  config_ = subBuilder.buildPartial();
                }
                configCase_ = 7;
                break;
              }
              // Tag 66 is field 8 (8 << 3 | 2), handled the same way for AdColony.
              case 66: {
                AdColony.Builder subBuilder = null;
                if (configCase_ == 8) {
                  subBuilder = ((AdColony) config_).toBuilder();
                }
                config_ =
                    input.readMessage(AdColony.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((AdColony) config_);
                  config_ = subBuilder.buildPartial();
                }
                configCase_ = 8;
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Wrapped in RuntimeException because dynamicMethod declares no checked exceptions;
          // setUnfinishedMessage attaches this partly filled instance, so the fields read before
          // the error remain reachable from the exception.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Plain I/O errors are converted to InvalidProtocolBufferException with the same
          // message, so both failure paths carry the same exception type and the unfinished
          // message.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: {
        // Also reached by falling through from MERGE_FROM_STREAM once parsing completes.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER is tested once without the lock and again
        // inside it, so concurrent first calls create only one parser.
        if (PARSER == null) {    synchronized (ProviderData.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Built once in the static initializer; it serves as the empty value, the prototype for every
   * parse and the starting point for builders.
   */
  private static final ProviderData DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ProviderData();
    // Freezing it means any builder that starts from it has to copy before writing.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ProviderData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Created lazily in the GET_PARSER case; volatile so that the double-checked locking there
   * publishes a fully constructed parser.
   */
  private static volatile Parser<ProviderData> PARSER;

  public static Parser<ProviderData> parser() {
    // getParserForType reaches dynamicMethod's GET_PARSER case, so the first call creates the
    // shared parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
