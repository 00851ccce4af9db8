package com.qualevio.v1;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

public final class AdsConfigurationGetReply extends
    GeneratedMessageLite<
        AdsConfigurationGetReply, AdsConfigurationGetReply.Builder> implements
    AdsConfigurationGetReplyOrBuilder {
  /**
   * Strings start as empty rather than null. The isEmpty checks in writeTo, getSerializedSize and
   * VISIT rely on that, and the setters refuse null to keep it so.
   */
  private AdsConfigurationGetReply() {
    publisherId_ = "";
    applicationId_ = "";
    sdkProvider_ = "";
    sdkVersion_ = "";
    providers_ = emptyProtobufList();
  }
  private int bitField0_;
  public static final int ADS_ENABLED_FIELD_NUMBER = 1;
  private boolean adsEnabled_;
  /**
   * <code>bool ads_enabled = 1;</code>
   * @return The adsEnabled.
   */
  @java.lang.Override
  public boolean getAdsEnabled() {
    return adsEnabled_;
  }
  /**
   * <code>bool ads_enabled = 1;</code>
   * @param value The adsEnabled to set.
   */
  private void setAdsEnabled(boolean value) {
    
    adsEnabled_ = value;
  }
  /**
   * <code>bool ads_enabled = 1;</code>
   */
  private void clearAdsEnabled() {
    
    adsEnabled_ = false;
  }

  public static final int TEST_MODE_STATUS_FIELD_NUMBER = 2;
  private int testModeStatus_;
  /**
   * <code>Status test_mode_status = 2;</code>
   * @return The enum numeric value on the wire for testModeStatus.
   */
  @java.lang.Override
  public int getTestModeStatusValue() {
    return testModeStatus_;
  }
  /**
   * <code>Status test_mode_status = 2;</code>
   * @return The testModeStatus.
   */
  @java.lang.Override
  public Status getTestModeStatus() {
    // Numbers with no matching constant come back as UNRECOGNIZED. getTestModeStatusValue still
    // returns the raw number, and writeTo sends it unchanged.
    Status result = Status.forNumber(testModeStatus_);
    return result == null ? Status.UNRECOGNIZED : result;
  }
  /**
   * <code>Status test_mode_status = 2;</code>
   * @param value The enum numeric value on the wire for testModeStatus to set.
   */
  private void setTestModeStatusValue(int value) {
      // Takes any int without checking. A value with no matching constant is kept and later
      // written as-is.
      testModeStatus_ = value;
  }
  /**
   * <code>Status test_mode_status = 2;</code>
   * @param value The testModeStatus to set.
   */
  private void setTestModeStatus(Status value) {
    if (value == null) {
    throw new NullPointerException();
}

    testModeStatus_ = value.getNumber();
  }
  /**
   * <code>Status test_mode_status = 2;</code>
   */
  private void clearTestModeStatus() {
    
    testModeStatus_ = 0;
  }

  public static final int PUBLISHER_ID_FIELD_NUMBER = 3;
  private java.lang.String publisherId_;
  /**
   * <code>string publisher_id = 3;</code>
   * @return The publisherId.
   */
  @java.lang.Override
  public java.lang.String getPublisherId() {
    return publisherId_;
  }
  /**
   * <code>string publisher_id = 3;</code>
   * @return The bytes for publisherId.
   */
  @java.lang.Override
  public ByteString
      getPublisherIdBytes() {
    // Encodes a new ByteString on every call rather than caching one. Callers in a loop pay the
    // UTF-8 conversion each time.
    return ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <code>string publisher_id = 3;</code>
   * @param value The publisherId to set.
   */
  private void setPublisherId(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    publisherId_ = value;
  }
  /**
   * <code>string publisher_id = 3;</code>
   */
  private void clearPublisherId() {
    
    // Resets to the default instance's value, the empty string, so the field is omitted from the
    // next write.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <code>string publisher_id = 3;</code>
   * @param value The bytes for publisherId to set.
   */
  private void setPublisherIdBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Bytes are checked as UTF-8 before conversion, matching the readStringRequireUtf8 check
    // applied when parsing.
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();
    
  }

  public static final int APPLICATION_ID_FIELD_NUMBER = 4;
  private java.lang.String applicationId_;
  /**
   * <code>string application_id = 4;</code>
   * @return The applicationId.
   */
  @java.lang.Override
  public java.lang.String getApplicationId() {
    return applicationId_;
  }
  /**
   * <code>string application_id = 4;</code>
   * @return The bytes for applicationId.
   */
  @java.lang.Override
  public ByteString
      getApplicationIdBytes() {
    return ByteString.copyFromUtf8(applicationId_);
  }
  /**
   * <code>string application_id = 4;</code>
   * @param value The applicationId to set.
   */
  private void setApplicationId(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    applicationId_ = value;
  }
  /**
   * <code>string application_id = 4;</code>
   */
  private void clearApplicationId() {
    
    applicationId_ = getDefaultInstance().getApplicationId();
  }
  /**
   * <code>string application_id = 4;</code>
   * @param value The bytes for applicationId to set.
   */
  private void setApplicationIdBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    applicationId_ = value.toStringUtf8();
    
  }

  public static final int SDK_PROVIDER_FIELD_NUMBER = 5;
  private java.lang.String sdkProvider_;
  /**
   * <code>string sdk_provider = 5;</code>
   * @return The sdkProvider.
   */
  @java.lang.Override
  public java.lang.String getSdkProvider() {
    return sdkProvider_;
  }
  /**
   * <code>string sdk_provider = 5;</code>
   * @return The bytes for sdkProvider.
   */
  @java.lang.Override
  public ByteString
      getSdkProviderBytes() {
    return ByteString.copyFromUtf8(sdkProvider_);
  }
  /**
   * <code>string sdk_provider = 5;</code>
   * @param value The sdkProvider to set.
   */
  private void setSdkProvider(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    sdkProvider_ = value;
  }
  /**
   * <code>string sdk_provider = 5;</code>
   */
  private void clearSdkProvider() {
    
    sdkProvider_ = getDefaultInstance().getSdkProvider();
  }
  /**
   * <code>string sdk_provider = 5;</code>
   * @param value The bytes for sdkProvider to set.
   */
  private void setSdkProviderBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    sdkProvider_ = value.toStringUtf8();
    
  }

  public static final int SDK_VERSION_FIELD_NUMBER = 6;
  private java.lang.String sdkVersion_;
  /**
   * <code>string sdk_version = 6;</code>
   * @return The sdkVersion.
   */
  @java.lang.Override
  public java.lang.String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * <code>string sdk_version = 6;</code>
   * @return The bytes for sdkVersion.
   */
  @java.lang.Override
  public ByteString
      getSdkVersionBytes() {
    return ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * <code>string sdk_version = 6;</code>
   * @param value The sdkVersion to set.
   */
  private void setSdkVersion(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    sdkVersion_ = value;
  }
  /**
   * <code>string sdk_version = 6;</code>
   */
  private void clearSdkVersion() {
    
    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * <code>string sdk_version = 6;</code>
   * @param value The bytes for sdkVersion to set.
   */
  private void setSdkVersionBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    sdkVersion_ = value.toStringUtf8();
    
  }

  public static final int PLATFORM_FIELD_NUMBER = 7;
  private int platform_;
  /**
   * <code>Platform platform = 7;</code>
   * @return The enum numeric value on the wire for platform.
   */
  @java.lang.Override
  public int getPlatformValue() {
    return platform_;
  }
  /**
   * <code>Platform platform = 7;</code>
   * @return The platform.
   */
  @java.lang.Override
  public Platform getPlatform() {
    // Same rule as test mode status: unknown numbers read as UNRECOGNIZED, while the raw value is
    // kept and serialised.
    Platform result = Platform.forNumber(platform_);
    return result == null ? Platform.UNRECOGNIZED : result;
  }
  /**
   * <code>Platform platform = 7;</code>
   * @param value The enum numeric value on the wire for platform to set.
   */
  private void setPlatformValue(int value) {
      platform_ = value;
  }
  /**
   * <code>Platform platform = 7;</code>
   * @param value The platform to set.
   */
  private void setPlatform(Platform value) {
    if (value == null) {
    throw new NullPointerException();
}

    platform_ = value.getNumber();
  }
  /**
   * <code>Platform platform = 7;</code>
   */
  private void clearPlatform() {
    
    platform_ = 0;
  }

  public static final int MEDIA_TYPES_FIELD_NUMBER = 8;
  private MediaTypes mediaTypes_;
  /**
   * <code>MediaTypes media_types = 8;</code>
   */
  @java.lang.Override
  public boolean hasMediaTypes() {
    // True even when the stored message equals the default instance; only clearMediaTypes makes
    // this false again.
    return mediaTypes_ != null;
  }
  /**
   * <code>MediaTypes media_types = 8;</code>
   * @return The mediaTypes.
   */
  @java.lang.Override
  public MediaTypes getMediaTypes() {
    // Never returns null: an absent field reads as the default instance. Use hasMediaTypes to tell
    // absent from empty.
    return mediaTypes_ == null ? MediaTypes.getDefaultInstance() : mediaTypes_;
  }
  /**
   * <code>MediaTypes media_types = 8;</code>
   */
  private void setMediaTypes(MediaTypes value) {
    if (value == null) {
      throw new NullPointerException();
    }
    mediaTypes_ = value;
    
    }
  /**
   * <code>MediaTypes media_types = 8;</code>
   */
  private void setMediaTypes(
      MediaTypes.Builder builderForValue) {
    // Builds a snapshot, so later changes to builderForValue do not reach this field. There is no
    // null check on the builder itself.
    mediaTypes_ = builderForValue.build();
    
  }
  /**
   * <code>MediaTypes media_types = 8;</code>
   */
  private void mergeMediaTypes(MediaTypes value) {
    // Missing or default-instance values are replaced outright rather than merged. Otherwise
    // value's set fields are merged over the current ones through a builder.
    if (mediaTypes_ != null &&
        mediaTypes_ != MediaTypes.getDefaultInstance()) {
      mediaTypes_ =
        MediaTypes.newBuilder(mediaTypes_).mergeFrom(value).buildPartial();
    } else {
      mediaTypes_ = value;
    }
    
  }
  /**
   * <code>MediaTypes media_types = 8;</code>
   */
  private void clearMediaTypes() {  mediaTypes_ = null;
    
  }

  public static final int PROVIDERS_FIELD_NUMBER = 9;
  private Internal.ProtobufList<Provider> providers_;
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  @java.lang.Override
  public List<Provider> getProvidersList() {
    // Returns the internal list itself. After MAKE_IMMUTABLE it cannot be modified, so callers on
    // a built message cannot change it.
    return providers_;
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  public List<? extends ProviderOrBuilder> 
      getProvidersOrBuilderList() {
    return providers_;
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  @java.lang.Override
  public int getProvidersCount() {
    return providers_.size();
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  @java.lang.Override
  public Provider getProviders(int index) {
    return providers_.get(index);
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  public ProviderOrBuilder getProvidersOrBuilder(
      int index) {
    return providers_.get(index);
  }
  /**
   * The list can be the shared empty list or one frozen by MAKE_IMMUTABLE. Every mutator calls
   * this first so neither is changed in place.
   */
  private void ensureProvidersIsMutable() {
    if (!providers_.isModifiable()) {
      providers_ =
          GeneratedMessageLite.mutableCopy(providers_);
     }
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void setProviders(
      int index, Provider value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersIsMutable();
    // Indexes follow List rules: an index outside 0 to size minus 1 throws
    // IndexOutOfBoundsException.
    providers_.set(index, value);
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void setProviders(
      int index, Provider.Builder builderForValue) {
    ensureProvidersIsMutable();
    providers_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void addProviders(Provider value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersIsMutable();
    providers_.add(value);
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void addProviders(
      int index, Provider value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersIsMutable();
    providers_.add(index, value);
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void addProviders(
      Provider.Builder builderForValue) {
    ensureProvidersIsMutable();
    providers_.add(builderForValue.build());
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void addProviders(
      int index, Provider.Builder builderForValue) {
    ensureProvidersIsMutable();
    providers_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void addAllProviders(
      java.lang.Iterable<? extends Provider> values) {
    ensureProvidersIsMutable();
    AbstractMessageLite.addAll(
        values, providers_);
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void clearProviders() {
    // Assigns a fresh empty list rather than clearing the current one. A list already shared with
    // a built message therefore stays intact.
    providers_ = emptyProtobufList();
  }
  /**
   * <code>repeated Provider providers = 9;</code>
   */
  private void removeProviders(int index) {
    ensureProvidersIsMutable();
    providers_.remove(index);
  }

  public static final int WATERFALLS_FIELD_NUMBER = 10;
  private Waterfalls waterfalls_;
  /**
   * <code>Waterfalls waterfalls = 10;</code>
   */
  @java.lang.Override
  public boolean hasWaterfalls() {
    return waterfalls_ != null;
  }
  /**
   * <code>Waterfalls waterfalls = 10;</code>
   * @return The waterfalls.
   */
  @java.lang.Override
  public Waterfalls getWaterfalls() {
    return waterfalls_ == null ? Waterfalls.getDefaultInstance() : waterfalls_;
  }
  /**
   * <code>Waterfalls waterfalls = 10;</code>
   */
  private void setWaterfalls(Waterfalls value) {
    if (value == null) {
      throw new NullPointerException();
    }
    waterfalls_ = value;
    
    }
  /**
   * <code>Waterfalls waterfalls = 10;</code>
   */
  private void setWaterfalls(
      Waterfalls.Builder builderForValue) {
    waterfalls_ = builderForValue.build();
    
  }
  /**
   * <code>Waterfalls waterfalls = 10;</code>
   */
  private void mergeWaterfalls(Waterfalls value) {
    if (waterfalls_ != null &&
        waterfalls_ != Waterfalls.getDefaultInstance()) {
      waterfalls_ =
        Waterfalls.newBuilder(waterfalls_).mergeFrom(value).buildPartial();
    } else {
      waterfalls_ = value;
    }
    
  }
  /**
   * <code>Waterfalls waterfalls = 10;</code>
   */
  private void clearWaterfalls() {  waterfalls_ = null;
    
  }

  public static final int REAL_TIME_BIDDING_FIELD_NUMBER = 11;
  private RealTimeBidding realTimeBidding_;
  /**
   * <code>RealTimeBidding real_time_bidding = 11;</code>
   */
  @java.lang.Override
  public boolean hasRealTimeBidding() {
    return realTimeBidding_ != null;
  }
  /**
   * <code>RealTimeBidding real_time_bidding = 11;</code>
   * @return The realTimeBidding.
   */
  @java.lang.Override
  public RealTimeBidding getRealTimeBidding() {
    return realTimeBidding_ == null ? RealTimeBidding.getDefaultInstance() : realTimeBidding_;
  }
  /**
   * <code>RealTimeBidding real_time_bidding = 11;</code>
   */
  private void setRealTimeBidding(RealTimeBidding value) {
    if (value == null) {
      throw new NullPointerException();
    }
    realTimeBidding_ = value;
    
    }
  /**
   * <code>RealTimeBidding real_time_bidding = 11;</code>
   */
  private void setRealTimeBidding(
      RealTimeBidding.Builder builderForValue) {
    realTimeBidding_ = builderForValue.build();
    
  }
  /**
   * <code>RealTimeBidding real_time_bidding = 11;</code>
   */
  private void mergeRealTimeBidding(RealTimeBidding value) {
    if (realTimeBidding_ != null &&
        realTimeBidding_ != RealTimeBidding.getDefaultInstance()) {
      realTimeBidding_ =
        RealTimeBidding.newBuilder(realTimeBidding_).mergeFrom(value).buildPartial();
    } else {
      realTimeBidding_ = value;
    }
    
  }
  /**
   * <code>RealTimeBidding real_time_bidding = 11;</code>
   */
  private void clearRealTimeBidding() {  realTimeBidding_ = null;
    
  }

  public static final int CROSSPROMO_FIELD_NUMBER = 12;
  private Crosspromo crosspromo_;
  /**
   * <code>Crosspromo crosspromo = 12;</code>
   */
  @java.lang.Override
  public boolean hasCrosspromo() {
    return crosspromo_ != null;
  }
  /**
   * <code>Crosspromo crosspromo = 12;</code>
   * @return The crosspromo.
   */
  @java.lang.Override
  public Crosspromo getCrosspromo() {
    return crosspromo_ == null ? Crosspromo.getDefaultInstance() : crosspromo_;
  }
  /**
   * <code>Crosspromo crosspromo = 12;</code>
   */
  private void setCrosspromo(Crosspromo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    crosspromo_ = value;
    
    }
  /**
   * <code>Crosspromo crosspromo = 12;</code>
   */
  private void setCrosspromo(
      Crosspromo.Builder builderForValue) {
    crosspromo_ = builderForValue.build();
    
  }
  /**
   * <code>Crosspromo crosspromo = 12;</code>
   */
  private void mergeCrosspromo(Crosspromo value) {
    if (crosspromo_ != null &&
        crosspromo_ != Crosspromo.getDefaultInstance()) {
      crosspromo_ =
        Crosspromo.newBuilder(crosspromo_).mergeFrom(value).buildPartial();
    } else {
      crosspromo_ = value;
    }
    
  }
  /**
   * <code>Crosspromo crosspromo = 12;</code>
   */
  private void clearCrosspromo() {  crosspromo_ = null;
    
  }

  public static final int SDK_LOGGING_CONFIGURATION_FIELD_NUMBER = 13;
  private SDKLoggingConfiguration sdkLoggingConfiguration_;
  /**
   * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
   */
  @java.lang.Override
  public boolean hasSdkLoggingConfiguration() {
    return sdkLoggingConfiguration_ != null;
  }
  /**
   * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
   * @return The sdkLoggingConfiguration.
   */
  @java.lang.Override
  public SDKLoggingConfiguration getSdkLoggingConfiguration() {
    return sdkLoggingConfiguration_ == null ? SDKLoggingConfiguration.getDefaultInstance() : sdkLoggingConfiguration_;
  }
  /**
   * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
   */
  private void setSdkLoggingConfiguration(SDKLoggingConfiguration value) {
    if (value == null) {
      throw new NullPointerException();
    }
    sdkLoggingConfiguration_ = value;
    
    }
  /**
   * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
   */
  private void setSdkLoggingConfiguration(
      SDKLoggingConfiguration.Builder builderForValue) {
    sdkLoggingConfiguration_ = builderForValue.build();
    
  }
  /**
   * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
   */
  private void mergeSdkLoggingConfiguration(SDKLoggingConfiguration value) {
    if (sdkLoggingConfiguration_ != null &&
        sdkLoggingConfiguration_ != SDKLoggingConfiguration.getDefaultInstance()) {
      sdkLoggingConfiguration_ =
        SDKLoggingConfiguration.newBuilder(sdkLoggingConfiguration_).mergeFrom(value).buildPartial();
    } else {
      sdkLoggingConfiguration_ = value;
    }
    
  }
  /**
   * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
   */
  private void clearSdkLoggingConfiguration() {  sdkLoggingConfiguration_ = null;
    
  }

  /**
   * Fields are written in ascending field number. Proto3 defaults are left out: false, enum 0,
   * empty string, and absent sub-message. An all-default message therefore serialises to zero
   * bytes.
   */
  @java.lang.Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    if (adsEnabled_) {
      output.writeBool(1, adsEnabled_);
    }
    // Compares against STATUS_INVALID's number while clear and merge use the literal 0. The two
    // agree only while STATUS_INVALID keeps number 0.
    if (testModeStatus_ != Status.STATUS_INVALID.getNumber()) {
      output.writeEnum(2, testModeStatus_);
    }
    if (!publisherId_.isEmpty()) {
      output.writeString(3, getPublisherId());
    }
    if (!applicationId_.isEmpty()) {
      output.writeString(4, getApplicationId());
    }
    if (!sdkProvider_.isEmpty()) {
      output.writeString(5, getSdkProvider());
    }
    if (!sdkVersion_.isEmpty()) {
      output.writeString(6, getSdkVersion());
    }
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      output.writeEnum(7, platform_);
    }
    // Presence is tracked by null, not by content. A set but empty sub-message is still written as
    // a tag and a zero length, 2 bytes in all.
    if (mediaTypes_ != null) {
      output.writeMessage(8, getMediaTypes());
    }
    // Each element gets its own tag 74; message lists are never packed, so three providers produce
    // three tagged entries.
    for (int i = 0; i < providers_.size(); i++) {
      output.writeMessage(9, providers_.get(i));
    }
    if (waterfalls_ != null) {
      output.writeMessage(10, getWaterfalls());
    }
    if (realTimeBidding_ != null) {
      output.writeMessage(11, getRealTimeBidding());
    }
    if (crosspromo_ != null) {
      output.writeMessage(12, getCrosspromo());
    }
    if (sdkLoggingConfiguration_ != null) {
      output.writeMessage(13, getSdkLoggingConfiguration());
    }
  }

  /**
   * Each condition here must mirror the matching one in writeTo, or the reported size will not
   * match the bytes written.
   */
  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed. The cached size stays valid because a built message is only
    // changed through a Builder after copyOnWrite.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: ads_enabled true adds 1 tag byte plus 1 value byte, 2 in total. A three-character
    // ASCII publisher_id adds tag, length and 3 bytes, 5 in total.
    if (adsEnabled_) {
      size += CodedOutputStream
        .computeBoolSize(1, adsEnabled_);
    }
    if (testModeStatus_ != Status.STATUS_INVALID.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, testModeStatus_);
    }
    if (!publisherId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getPublisherId());
    }
    if (!applicationId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(4, getApplicationId());
    }
    if (!sdkProvider_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getSdkProvider());
    }
    if (!sdkVersion_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(6, getSdkVersion());
    }
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(7, platform_);
    }
    if (mediaTypes_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getMediaTypes());
    }
    for (int i = 0; i < providers_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(9, providers_.get(i));
    }
    if (waterfalls_ != null) {
      size += CodedOutputStream
        .computeMessageSize(10, getWaterfalls());
    }
    if (realTimeBidding_ != null) {
      size += CodedOutputStream
        .computeMessageSize(11, getRealTimeBidding());
    }
    if (crosspromo_ != null) {
      size += CodedOutputStream
        .computeMessageSize(12, getCrosspromo());
    }
    if (sdkLoggingConfiguration_ != null) {
      size += CodedOutputStream
        .computeMessageSize(13, getSdkLoggingConfiguration());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static AdsConfigurationGetReply parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AdsConfigurationGetReply parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdsConfigurationGetReply parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AdsConfigurationGetReply parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdsConfigurationGetReply parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AdsConfigurationGetReply parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AdsConfigurationGetReply parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AdsConfigurationGetReply parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AdsConfigurationGetReply parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AdsConfigurationGetReply parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Each call returns an independent builder starting from the all-default instance.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(AdsConfigurationGetReply prototype) {
    // Starts from defaults and merges prototype in, so the copy matches prototype field by field.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for {@code AdsConfigurationGetReply}.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        AdsConfigurationGetReply, Builder> implements
      AdsConfigurationGetReplyOrBuilder {
    // Construct using AdsConfigurationGetReply.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bool ads_enabled = 1;</code>
     * @return The adsEnabled.
     */
    @java.lang.Override
    public boolean getAdsEnabled() {
      return instance.getAdsEnabled();
    }
    /**
     * <code>bool ads_enabled = 1;</code>
     * @param value The adsEnabled to set.
     * @return This builder for chaining.
     */
    public Builder setAdsEnabled(boolean value) {
      // Every builder mutator calls copyOnWrite first, so a message already returned by build() is
      // not changed by later builder calls.
      copyOnWrite();
      instance.setAdsEnabled(value);
      return this;
    }
    /**
     * <code>bool ads_enabled = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearAdsEnabled() {      copyOnWrite();
      instance.clearAdsEnabled();
      return this;
    }

    /**
     * <code>Status test_mode_status = 2;</code>
     * @return The enum numeric value on the wire for testModeStatus.
     */
    @java.lang.Override
    public int getTestModeStatusValue() {
      return instance.getTestModeStatusValue();
    }
    /**
     * <code>Status test_mode_status = 2;</code>
     * @param value The enum numeric value on the wire for testModeStatus to set.
     * @return This builder for chaining.
     */
    public Builder setTestModeStatusValue(int value) {
      copyOnWrite();
      instance.setTestModeStatusValue(value);
      return this;
    }
    /**
     * <code>Status test_mode_status = 2;</code>
     * @return The testModeStatus.
     */
    @java.lang.Override
    public Status getTestModeStatus() {
      return instance.getTestModeStatus();
    }
    /**
     * <code>Status test_mode_status = 2;</code>
     * @param value The testModeStatus to set.
     * @return This builder for chaining.
     */
    public Builder setTestModeStatus(Status value) {
      copyOnWrite();
      instance.setTestModeStatus(value);
      return this;
    }
    /**
     * <code>Status test_mode_status = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearTestModeStatus() {      copyOnWrite();
      instance.clearTestModeStatus();
      return this;
    }

    /**
     * <code>string publisher_id = 3;</code>
     * @return The publisherId.
     */
    @java.lang.Override
    public java.lang.String getPublisherId() {
      return instance.getPublisherId();
    }
    /**
     * <code>string publisher_id = 3;</code>
     * @return The bytes for publisherId.
     */
    @java.lang.Override
    public ByteString
        getPublisherIdBytes() {
      return instance.getPublisherIdBytes();
    }
    /**
     * <code>string publisher_id = 3;</code>
     * @param value The publisherId to set.
     * @return This builder for chaining.
     */
    public Builder setPublisherId(
        java.lang.String value) {
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <code>string publisher_id = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearPublisherId() {      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <code>string publisher_id = 3;</code>
     * @param value The bytes for publisherId to set.
     * @return This builder for chaining.
     */
    public Builder setPublisherIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <code>string application_id = 4;</code>
     * @return The applicationId.
     */
    @java.lang.Override
    public java.lang.String getApplicationId() {
      return instance.getApplicationId();
    }
    /**
     * <code>string application_id = 4;</code>
     * @return The bytes for applicationId.
     */
    @java.lang.Override
    public ByteString
        getApplicationIdBytes() {
      return instance.getApplicationIdBytes();
    }
    /**
     * <code>string application_id = 4;</code>
     * @param value The applicationId to set.
     * @return This builder for chaining.
     */
    public Builder setApplicationId(
        java.lang.String value) {
      copyOnWrite();
      instance.setApplicationId(value);
      return this;
    }
    /**
     * <code>string application_id = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearApplicationId() {      copyOnWrite();
      instance.clearApplicationId();
      return this;
    }
    /**
     * <code>string application_id = 4;</code>
     * @param value The bytes for applicationId to set.
     * @return This builder for chaining.
     */
    public Builder setApplicationIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setApplicationIdBytes(value);
      return this;
    }

    /**
     * <code>string sdk_provider = 5;</code>
     * @return The sdkProvider.
     */
    @java.lang.Override
    public java.lang.String getSdkProvider() {
      return instance.getSdkProvider();
    }
    /**
     * <code>string sdk_provider = 5;</code>
     * @return The bytes for sdkProvider.
     */
    @java.lang.Override
    public ByteString
        getSdkProviderBytes() {
      return instance.getSdkProviderBytes();
    }
    /**
     * <code>string sdk_provider = 5;</code>
     * @param value The sdkProvider to set.
     * @return This builder for chaining.
     */
    public Builder setSdkProvider(
        java.lang.String value) {
      copyOnWrite();
      instance.setSdkProvider(value);
      return this;
    }
    /**
     * <code>string sdk_provider = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearSdkProvider() {      copyOnWrite();
      instance.clearSdkProvider();
      return this;
    }
    /**
     * <code>string sdk_provider = 5;</code>
     * @param value The bytes for sdkProvider to set.
     * @return This builder for chaining.
     */
    public Builder setSdkProviderBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSdkProviderBytes(value);
      return this;
    }

    /**
     * <code>string sdk_version = 6;</code>
     * @return The sdkVersion.
     */
    @java.lang.Override
    public java.lang.String getSdkVersion() {
      return instance.getSdkVersion();
    }
    /**
     * <code>string sdk_version = 6;</code>
     * @return The bytes for sdkVersion.
     */
    @java.lang.Override
    public ByteString
        getSdkVersionBytes() {
      return instance.getSdkVersionBytes();
    }
    /**
     * <code>string sdk_version = 6;</code>
     * @param value The sdkVersion to set.
     * @return This builder for chaining.
     */
    public Builder setSdkVersion(
        java.lang.String value) {
      copyOnWrite();
      instance.setSdkVersion(value);
      return this;
    }
    /**
     * <code>string sdk_version = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearSdkVersion() {      copyOnWrite();
      instance.clearSdkVersion();
      return this;
    }
    /**
     * <code>string sdk_version = 6;</code>
     * @param value The bytes for sdkVersion to set.
     * @return This builder for chaining.
     */
    public Builder setSdkVersionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSdkVersionBytes(value);
      return this;
    }

    /**
     * <code>Platform platform = 7;</code>
     * @return The enum numeric value on the wire for platform.
     */
    @java.lang.Override
    public int getPlatformValue() {
      return instance.getPlatformValue();
    }
    /**
     * <code>Platform platform = 7;</code>
     * @param value The enum numeric value on the wire for platform to set.
     * @return This builder for chaining.
     */
    public Builder setPlatformValue(int value) {
      copyOnWrite();
      instance.setPlatformValue(value);
      return this;
    }
    /**
     * <code>Platform platform = 7;</code>
     * @return The platform.
     */
    @java.lang.Override
    public Platform getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <code>Platform platform = 7;</code>
     * @param value The platform to set.
     * @return This builder for chaining.
     */
    public Builder setPlatform(Platform value) {
      copyOnWrite();
      instance.setPlatform(value);
      return this;
    }
    /**
     * <code>Platform platform = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearPlatform() {      copyOnWrite();
      instance.clearPlatform();
      return this;
    }

    /**
     * <code>MediaTypes media_types = 8;</code>
     */
    @java.lang.Override
    public boolean hasMediaTypes() {
      return instance.hasMediaTypes();
    }
    /**
     * <code>MediaTypes media_types = 8;</code>
     * @return The mediaTypes.
     */
    @java.lang.Override
    public MediaTypes getMediaTypes() {
      return instance.getMediaTypes();
    }
    /**
     * <code>MediaTypes media_types = 8;</code>
     */
    public Builder setMediaTypes(MediaTypes value) {
      copyOnWrite();
      instance.setMediaTypes(value);
      return this;
      }
    /**
     * <code>MediaTypes media_types = 8;</code>
     */
    public Builder setMediaTypes(
        MediaTypes.Builder builderForValue) {
      copyOnWrite();
      instance.setMediaTypes(builderForValue);
      return this;
    }
    /**
     * <code>MediaTypes media_types = 8;</code>
     */
    public Builder mergeMediaTypes(MediaTypes value) {
      copyOnWrite();
      instance.mergeMediaTypes(value);
      return this;
    }
    /**
     * <code>MediaTypes media_types = 8;</code>
     */
    public Builder clearMediaTypes() {      copyOnWrite();
      instance.clearMediaTypes();
      return this;
    }

    /**
     * <code>repeated Provider providers = 9;</code>
     */
    @java.lang.Override
    public List<Provider> getProvidersList() {
      // Wrapped so a caller cannot change the builder's providers except through its add, set and
      // remove methods.
      return Collections.unmodifiableList(
          instance.getProvidersList());
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    @java.lang.Override
    public int getProvidersCount() {
      return instance.getProvidersCount();
    }/**
     * <code>repeated Provider providers = 9;</code>
     */
    @java.lang.Override
    public Provider getProviders(int index) {
      return instance.getProviders(index);
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder setProviders(
        int index, Provider value) {
      copyOnWrite();
      instance.setProviders(index, value);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder setProviders(
        int index, Provider.Builder builderForValue) {
      copyOnWrite();
      instance.setProviders(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder addProviders(Provider value) {
      copyOnWrite();
      instance.addProviders(value);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder addProviders(
        int index, Provider value) {
      copyOnWrite();
      instance.addProviders(index, value);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder addProviders(
        Provider.Builder builderForValue) {
      copyOnWrite();
      instance.addProviders(builderForValue);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder addProviders(
        int index, Provider.Builder builderForValue) {
      copyOnWrite();
      instance.addProviders(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder addAllProviders(
        java.lang.Iterable<? extends Provider> values) {
      copyOnWrite();
      instance.addAllProviders(values);
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder clearProviders() {      copyOnWrite();
      instance.clearProviders();
      return this;
    }
    /**
     * <code>repeated Provider providers = 9;</code>
     */
    public Builder removeProviders(int index) {
      copyOnWrite();
      instance.removeProviders(index);
      return this;
    }

    /**
     * <code>Waterfalls waterfalls = 10;</code>
     */
    @java.lang.Override
    public boolean hasWaterfalls() {
      return instance.hasWaterfalls();
    }
    /**
     * <code>Waterfalls waterfalls = 10;</code>
     * @return The waterfalls.
     */
    @java.lang.Override
    public Waterfalls getWaterfalls() {
      return instance.getWaterfalls();
    }
    /**
     * <code>Waterfalls waterfalls = 10;</code>
     */
    public Builder setWaterfalls(Waterfalls value) {
      copyOnWrite();
      instance.setWaterfalls(value);
      return this;
      }
    /**
     * <code>Waterfalls waterfalls = 10;</code>
     */
    public Builder setWaterfalls(
        Waterfalls.Builder builderForValue) {
      copyOnWrite();
      instance.setWaterfalls(builderForValue);
      return this;
    }
    /**
     * <code>Waterfalls waterfalls = 10;</code>
     */
    public Builder mergeWaterfalls(Waterfalls value) {
      copyOnWrite();
      instance.mergeWaterfalls(value);
      return this;
    }
    /**
     * <code>Waterfalls waterfalls = 10;</code>
     */
    public Builder clearWaterfalls() {      copyOnWrite();
      instance.clearWaterfalls();
      return this;
    }

    /**
     * <code>RealTimeBidding real_time_bidding = 11;</code>
     */
    @java.lang.Override
    public boolean hasRealTimeBidding() {
      return instance.hasRealTimeBidding();
    }
    /**
     * <code>RealTimeBidding real_time_bidding = 11;</code>
     * @return The realTimeBidding.
     */
    @java.lang.Override
    public RealTimeBidding getRealTimeBidding() {
      return instance.getRealTimeBidding();
    }
    /**
     * <code>RealTimeBidding real_time_bidding = 11;</code>
     */
    public Builder setRealTimeBidding(RealTimeBidding value) {
      copyOnWrite();
      instance.setRealTimeBidding(value);
      return this;
      }
    /**
     * <code>RealTimeBidding real_time_bidding = 11;</code>
     */
    public Builder setRealTimeBidding(
        RealTimeBidding.Builder builderForValue) {
      copyOnWrite();
      instance.setRealTimeBidding(builderForValue);
      return this;
    }
    /**
     * <code>RealTimeBidding real_time_bidding = 11;</code>
     */
    public Builder mergeRealTimeBidding(RealTimeBidding value) {
      copyOnWrite();
      instance.mergeRealTimeBidding(value);
      return this;
    }
    /**
     * <code>RealTimeBidding real_time_bidding = 11;</code>
     */
    public Builder clearRealTimeBidding() {      copyOnWrite();
      instance.clearRealTimeBidding();
      return this;
    }

    /**
     * <code>Crosspromo crosspromo = 12;</code>
     */
    @java.lang.Override
    public boolean hasCrosspromo() {
      return instance.hasCrosspromo();
    }
    /**
     * <code>Crosspromo crosspromo = 12;</code>
     * @return The crosspromo.
     */
    @java.lang.Override
    public Crosspromo getCrosspromo() {
      return instance.getCrosspromo();
    }
    /**
     * <code>Crosspromo crosspromo = 12;</code>
     */
    public Builder setCrosspromo(Crosspromo value) {
      copyOnWrite();
      instance.setCrosspromo(value);
      return this;
      }
    /**
     * <code>Crosspromo crosspromo = 12;</code>
     */
    public Builder setCrosspromo(
        Crosspromo.Builder builderForValue) {
      copyOnWrite();
      instance.setCrosspromo(builderForValue);
      return this;
    }
    /**
     * <code>Crosspromo crosspromo = 12;</code>
     */
    public Builder mergeCrosspromo(Crosspromo value) {
      copyOnWrite();
      instance.mergeCrosspromo(value);
      return this;
    }
    /**
     * <code>Crosspromo crosspromo = 12;</code>
     */
    public Builder clearCrosspromo() {      copyOnWrite();
      instance.clearCrosspromo();
      return this;
    }

    /**
     * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
     */
    @java.lang.Override
    public boolean hasSdkLoggingConfiguration() {
      return instance.hasSdkLoggingConfiguration();
    }
    /**
     * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
     * @return The sdkLoggingConfiguration.
     */
    @java.lang.Override
    public SDKLoggingConfiguration getSdkLoggingConfiguration() {
      return instance.getSdkLoggingConfiguration();
    }
    /**
     * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
     */
    public Builder setSdkLoggingConfiguration(SDKLoggingConfiguration value) {
      copyOnWrite();
      instance.setSdkLoggingConfiguration(value);
      return this;
      }
    /**
     * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
     */
    public Builder setSdkLoggingConfiguration(
        SDKLoggingConfiguration.Builder builderForValue) {
      copyOnWrite();
      instance.setSdkLoggingConfiguration(builderForValue);
      return this;
    }
    /**
     * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
     */
    public Builder mergeSdkLoggingConfiguration(SDKLoggingConfiguration value) {
      copyOnWrite();
      instance.mergeSdkLoggingConfiguration(value);
      return this;
    }
    /**
     * <code>SDKLoggingConfiguration sdk_logging_configuration = 13;</code>
     */
    public Builder clearSdkLoggingConfiguration() {      copyOnWrite();
      instance.clearSdkLoggingConfiguration();
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Builders work on their own fresh instance, never on DEFAULT_INSTANCE, which stays
        // immutable.
        return new AdsConfigurationGetReply();
      }
      // Any non-null result reports the message as initialized. Nothing here is checked, so every
      // combination of field values counts as complete.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Freezes the providers list so a built message can no longer change through it. Any later
      // mutation goes through ensureProvidersIsMutable, which copies the list instead of changing
      // the frozen one.
      case MAKE_IMMUTABLE: {
        providers_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // Copies or merges field by field from other. Each boolean says whether that side holds a
      // non-default value, so under merge other's scalar replaces this one only when other's is
      // non-empty or non-zero. Lists are combined and sub-messages merged.
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        AdsConfigurationGetReply other = (AdsConfigurationGetReply) arg1;
        adsEnabled_ = visitor.visitBoolean(adsEnabled_, adsEnabled_,
            other.adsEnabled_, other.adsEnabled_);
        // Zero is the unset value for both enum fields. This must agree with clearTestModeStatus
        // and the STATUS_INVALID check in writeTo.
        testModeStatus_ = visitor.visitInt(testModeStatus_ != 0, testModeStatus_,
            other.testModeStatus_ != 0, other.testModeStatus_);
        publisherId_ = visitor.visitString(!publisherId_.isEmpty(), publisherId_,
            !other.publisherId_.isEmpty(), other.publisherId_);
        applicationId_ = visitor.visitString(!applicationId_.isEmpty(), applicationId_,
            !other.applicationId_.isEmpty(), other.applicationId_);
        sdkProvider_ = visitor.visitString(!sdkProvider_.isEmpty(), sdkProvider_,
            !other.sdkProvider_.isEmpty(), other.sdkProvider_);
        sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
        platform_ = visitor.visitInt(platform_ != 0, platform_,
            other.platform_ != 0, other.platform_);
        mediaTypes_ = visitor.visitMessage(mediaTypes_, other.mediaTypes_);
        providers_ = visitor.visitList(providers_, other.providers_);
        waterfalls_ = visitor.visitMessage(waterfalls_, other.waterfalls_);
        realTimeBidding_ = visitor.visitMessage(realTimeBidding_, other.realTimeBidding_);
        crosspromo_ = visitor.visitMessage(crosspromo_, other.crosspromo_);
        sdkLoggingConfiguration_ = visitor.visitMessage(sdkLoggingConfiguration_,
            other.sdkLoggingConfiguration_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      // Reads tags until the stream ends or an end-group tag appears. A field seen twice keeps the
      // last scalar value, appends to the list, or merges into the existing sub-message.
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        try {
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // A tag of 0 means the input ran out cleanly, which ends the loop without error.
              case 0:
                done = true;
                break;
              // Each tag is field number shifted left by three, OR'd with the wire type. Here 1 <<
              // 3 | 0 = 8 for a varint. Length-delimited fields add 2, for example 3 << 3 | 2 = 26
              // and 13 << 3 | 2 = 106.
              case 8: {
                adsEnabled_ = input.readBool();
                break;
              }
              case 16: {
                testModeStatus_ = input.readEnum();
                break;
              }
              case 26: {
                publisherId_ = input.readStringRequireUtf8();
                break;
              }
              case 34: {
                applicationId_ = input.readStringRequireUtf8();
                break;
              }
              case 42: {
                sdkProvider_ = input.readStringRequireUtf8();
                break;
              }
              case 50: {
                sdkVersion_ = input.readStringRequireUtf8();
                break;
              }
              case 56: {
                platform_ = input.readEnum();
                break;
              }
              // The old value is captured before it is overwritten. A second occurrence of field 8
              // is therefore merged into the first instead of replacing it.
              case 66: {
                MediaTypes.Builder subBuilder = null;
                if (mediaTypes_ != null) {
                  subBuilder = mediaTypes_.toBuilder();
                }
                mediaTypes_ = input.readMessage(MediaTypes.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(mediaTypes_);
                  mediaTypes_ = subBuilder.buildPartial();
                }
                break;
              }
              case 74: {
                // The list may still be the shared empty list or a frozen one. It is copied before
                // the first add so those are never changed.
                if (!providers_.isModifiable()) {
                  providers_ =
                      GeneratedMessageLite.mutableCopy(providers_);
                }
                providers_.add(
                    input.readMessage(Provider.parser(), extensionRegistry));
                break;
              }
              case 82: {
                Waterfalls.Builder subBuilder = null;
                if (waterfalls_ != null) {
                  subBuilder = waterfalls_.toBuilder();
                }
                waterfalls_ = input.readMessage(Waterfalls.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(waterfalls_);
                  waterfalls_ = subBuilder.buildPartial();
                }
                break;
              }
              case 90: {
                RealTimeBidding.Builder subBuilder = null;
                if (realTimeBidding_ != null) {
                  subBuilder = realTimeBidding_.toBuilder();
                }
                realTimeBidding_ = input.readMessage(RealTimeBidding.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(realTimeBidding_);
                  realTimeBidding_ = subBuilder.buildPartial();
                }
                break;
              }
              case 98: {
                Crosspromo.Builder subBuilder = null;
                if (crosspromo_ != null) {
                  subBuilder = crosspromo_.toBuilder();
                }
                crosspromo_ = input.readMessage(Crosspromo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(crosspromo_);
                  crosspromo_ = subBuilder.buildPartial();
                }
                break;
              }
              case 106: {
                SDKLoggingConfiguration.Builder subBuilder = null;
                if (sdkLoggingConfiguration_ != null) {
                  subBuilder = sdkLoggingConfiguration_.toBuilder();
                }
                sdkLoggingConfiguration_ = input.readMessage(SDKLoggingConfiguration.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(sdkLoggingConfiguration_);
                  sdkLoggingConfiguration_ = subBuilder.buildPartial();
                }
                break;
              }
              // Unrecognised fields are skipped and not stored, so they are lost if this message
              // is written out again. skipField returns false only on an end-group tag, which
              // stops the loop.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partly filled message is attached to the exception so a caller can inspect what
          // was read before the failure.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Plain I/O errors are turned into InvalidProtocolBufferException so callers see one
          // exception type, again carrying the partial message.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // Also reached after stream parsing; the parsed data lives in this instance, not in the
        // returned value.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<AdsConfigurationGetReply> parser = PARSER;
        // Double-checked locking: the volatile field makes the parser built inside the lock
        // visible to other threads. Without the second check, two threads could each build one.
        if (parser == null) {
          synchronized (AdsConfigurationGetReply.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AdsConfigurationGetReply>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
      // Any operation not listed is unsupported for this message.
      default:
        throw new UnsupportedOperationException();
    }
  }


  private static final AdsConfigurationGetReply DEFAULT_INSTANCE;
  static {
    // Created once at class load and frozen straight away. Every parse, builder and clear of a
    // string field starts from this all-default instance.
    DEFAULT_INSTANCE = new AdsConfigurationGetReply();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static AdsConfigurationGetReply getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<AdsConfigurationGetReply> PARSER;

  public static Parser<AdsConfigurationGetReply> parser() {
    // Routes through dynamicMethod GET_PARSER, so every caller receives the same lazily created
    // parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
