package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Notification data
 */
public  final class NotificationData extends
    GeneratedMessageLite<NotificationData, NotificationData.Builder> implements
    NotificationDataOrBuilder {
  private int bitField0_;
  /**
   * Every string field starts as "" rather than null. writeTo, getSerializedSize and the visitor
   * call isEmpty on these fields without a null check, and the setters reject null to keep this
   * true.
   */
  private NotificationData() {
    publisherId_ = "";
    applicationId_ = "";
    sdkProvider_ = "";
    sdkVersion_ = "";
    platform_ = "";
    providerId_ = "";
    mediaType_ = "";
    impressionPayload_ = "";
    impressionId_ = "";
    clientTimestamp_ = "";
    auctionId_ = "";
  }
  public static final int PUBLISHER_ID_FIELD_NUMBER = 1;
  private String publisherId_;
  /**
   * <pre>
   * Identifier of the publisher that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   */
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * <pre>
   * Identifier of the publisher that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   */
  public ByteString
      getPublisherIdBytes() {
    // A new ByteString is encoded on every call, costing time in proportion to the string's
    // length. Cache the result if it is needed more than once.
    return ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <pre>
   * Identifier of the publisher that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   */
  private void setPublisherId(
      String value) {
    // Null is rejected so the non-empty checks in writeTo can never fail. To unset the field, use
    // clearPublisherId or "".
    if (value == null) {
    throw new NullPointerException();
  }

    publisherId_ = value;
  }
  /**
   * <pre>
   * Identifier of the publisher that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   */
  private void clearPublisherId() {
    
    // Resets to the default instance's value, which is "", so the field is not written on the wire
    // afterwards.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <pre>
   * Identifier of the publisher that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   */
  private void setPublisherIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected before storing, so the field always decodes
  // cleanly and serialises as the same text.
  checkByteStringIsUtf8(value);

    publisherId_ = value.toStringUtf8();
  }

  public static final int APPLICATION_ID_FIELD_NUMBER = 2;
  private String applicationId_;
  /**
   * <pre>
   * Identifier of the application that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  public String getApplicationId() {
    return applicationId_;
  }
  /**
   * <pre>
   * Identifier of the application that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  public ByteString
      getApplicationIdBytes() {
    return ByteString.copyFromUtf8(applicationId_);
  }
  /**
   * <pre>
   * Identifier of the application that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  private void setApplicationId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    applicationId_ = value;
  }
  /**
   * <pre>
   * Identifier of the application that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  private void clearApplicationId() {
    
    applicationId_ = getDefaultInstance().getApplicationId();
  }
  /**
   * <pre>
   * Identifier of the application that is hosting the ad.
   *   * Optional
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  private void setApplicationIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    applicationId_ = value.toStringUtf8();
  }

  public static final int SDK_PROVIDER_FIELD_NUMBER = 3;
  private String sdkProvider_;
  /**
   * <pre>
   * Ad provider sdk used to render the ad.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  public String getSdkProvider() {
    return sdkProvider_;
  }
  /**
   * <pre>
   * Ad provider sdk used to render the ad.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  public ByteString
      getSdkProviderBytes() {
    return ByteString.copyFromUtf8(sdkProvider_);
  }
  /**
   * <pre>
   * Ad provider sdk used to render the ad.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  private void setSdkProvider(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    sdkProvider_ = value;
  }
  /**
   * <pre>
   * Ad provider sdk used to render the ad.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  private void clearSdkProvider() {
    
    sdkProvider_ = getDefaultInstance().getSdkProvider();
  }
  /**
   * <pre>
   * Ad provider sdk used to render the ad.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  private void setSdkProviderBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    sdkProvider_ = value.toStringUtf8();
  }

  public static final int SDK_VERSION_FIELD_NUMBER = 4;
  private String sdkVersion_;
  /**
   * <pre>
   * Ad provider sdk version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  public String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * <pre>
   * Ad provider sdk version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  public ByteString
      getSdkVersionBytes() {
    return ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * <pre>
   * Ad provider sdk version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  private void setSdkVersion(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    sdkVersion_ = value;
  }
  /**
   * <pre>
   * Ad provider sdk version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  private void clearSdkVersion() {
    
    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * <pre>
   * Ad provider sdk version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  private void setSdkVersionBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    sdkVersion_ = value.toStringUtf8();
  }

  public static final int PLATFORM_FIELD_NUMBER = 5;
  private String platform_;
  /**
   * <pre>
   * Application platform
   *  * Optional
   * </pre>
   *
   * <code>string platform = 5;</code>
   */
  public String getPlatform() {
    return platform_;
  }
  /**
   * <pre>
   * Application platform
   *  * Optional
   * </pre>
   *
   * <code>string platform = 5;</code>
   */
  public ByteString
      getPlatformBytes() {
    return ByteString.copyFromUtf8(platform_);
  }
  /**
   * <pre>
   * Application platform
   *  * Optional
   * </pre>
   *
   * <code>string platform = 5;</code>
   */
  private void setPlatform(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    platform_ = value;
  }
  /**
   * <pre>
   * Application platform
   *  * Optional
   * </pre>
   *
   * <code>string platform = 5;</code>
   */
  private void clearPlatform() {
    
    platform_ = getDefaultInstance().getPlatform();
  }
  /**
   * <pre>
   * Application platform
   *  * Optional
   * </pre>
   *
   * <code>string platform = 5;</code>
   */
  private void setPlatformBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    platform_ = value.toStringUtf8();
  }

  public static final int PROVIDER_ID_FIELD_NUMBER = 6;
  private String providerId_;
  /**
   * <pre>
   * Ad provider identifier of the ad.
   * </pre>
   *
   * <code>string provider_id = 6;</code>
   */
  public String getProviderId() {
    return providerId_;
  }
  /**
   * <pre>
   * Ad provider identifier of the ad.
   * </pre>
   *
   * <code>string provider_id = 6;</code>
   */
  public ByteString
      getProviderIdBytes() {
    return ByteString.copyFromUtf8(providerId_);
  }
  /**
   * <pre>
   * Ad provider identifier of the ad.
   * </pre>
   *
   * <code>string provider_id = 6;</code>
   */
  private void setProviderId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    providerId_ = value;
  }
  /**
   * <pre>
   * Ad provider identifier of the ad.
   * </pre>
   *
   * <code>string provider_id = 6;</code>
   */
  private void clearProviderId() {
    
    providerId_ = getDefaultInstance().getProviderId();
  }
  /**
   * <pre>
   * Ad provider identifier of the ad.
   * </pre>
   *
   * <code>string provider_id = 6;</code>
   */
  private void setProviderIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    providerId_ = value.toStringUtf8();
  }

  public static final int MEDIA_TYPE_FIELD_NUMBER = 7;
  private String mediaType_;
  /**
   * <pre>
   * Media type of the banner.
   * * Optional
   * </pre>
   *
   * <code>string media_type = 7;</code>
   */
  public String getMediaType() {
    return mediaType_;
  }
  /**
   * <pre>
   * Media type of the banner.
   * * Optional
   * </pre>
   *
   * <code>string media_type = 7;</code>
   */
  public ByteString
      getMediaTypeBytes() {
    return ByteString.copyFromUtf8(mediaType_);
  }
  /**
   * <pre>
   * Media type of the banner.
   * * Optional
   * </pre>
   *
   * <code>string media_type = 7;</code>
   */
  private void setMediaType(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    mediaType_ = value;
  }
  /**
   * <pre>
   * Media type of the banner.
   * * Optional
   * </pre>
   *
   * <code>string media_type = 7;</code>
   */
  private void clearMediaType() {
    
    mediaType_ = getDefaultInstance().getMediaType();
  }
  /**
   * <pre>
   * Media type of the banner.
   * * Optional
   * </pre>
   *
   * <code>string media_type = 7;</code>
   */
  private void setMediaTypeBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    mediaType_ = value.toStringUtf8();
  }

  public static final int USER_FIELD_NUMBER = 8;
  private UserData user_;
  /**
   * <code>UserData user = 8;</code>
   */
  public boolean hasUser() {
    // Unlike the string fields, presence of a message field is tracked separately: a user that was
    // set stays present even if it equals the default.
    return user_ != null;
  }
  /**
   * <code>UserData user = 8;</code>
   */
  public UserData getUser() {
    // Never returns null. An absent user reads as the empty default instance, so check hasUser to
    // tell the two apart.
    return user_ == null ? UserData.getDefaultInstance() : user_;
  }
  /**
   * <code>UserData user = 8;</code>
   */
  private void setUser(UserData value) {
    if (value == null) {
      throw new NullPointerException();
    }
    user_ = value;
    
    }
  /**
   * <code>UserData user = 8;</code>
   */
  private void setUser(
      UserData.Builder builderForValue) {
    // The builder is built at this moment. Later changes to builderForValue do not reach this
    // field.
    user_ = builderForValue.build();
    
  }
  /**
   * <code>UserData user = 8;</code>
   */
  private void mergeUser(UserData value) {
    // If there is nothing real to merge into, the value is taken as is. Otherwise fields are
    // merged, with values set in value overriding this one's. buildPartial skips the
    // initialization check.
    if (user_ != null &&
        user_ != UserData.getDefaultInstance()) {
      user_ =
        UserData.newBuilder(user_).mergeFrom(value).buildPartial();
    } else {
      user_ = value;
    }
    
  }
  /**
   * <code>UserData user = 8;</code>
   */
  private void clearUser() {  user_ = null;
    
  }

  public static final int IMPRESSION_PAYLOAD_FIELD_NUMBER = 9;
  private String impressionPayload_;
  /**
   * <pre>
   *  Impression payload.
   * </pre>
   *
   * <code>string impression_payload = 9;</code>
   */
  public String getImpressionPayload() {
    return impressionPayload_;
  }
  /**
   * <pre>
   *  Impression payload.
   * </pre>
   *
   * <code>string impression_payload = 9;</code>
   */
  public ByteString
      getImpressionPayloadBytes() {
    return ByteString.copyFromUtf8(impressionPayload_);
  }
  /**
   * <pre>
   *  Impression payload.
   * </pre>
   *
   * <code>string impression_payload = 9;</code>
   */
  private void setImpressionPayload(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    impressionPayload_ = value;
  }
  /**
   * <pre>
   *  Impression payload.
   * </pre>
   *
   * <code>string impression_payload = 9;</code>
   */
  private void clearImpressionPayload() {
    
    impressionPayload_ = getDefaultInstance().getImpressionPayload();
  }
  /**
   * <pre>
   *  Impression payload.
   * </pre>
   *
   * <code>string impression_payload = 9;</code>
   */
  private void setImpressionPayloadBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    impressionPayload_ = value.toStringUtf8();
  }

  public static final int IMPRESSION_ID_FIELD_NUMBER = 10;
  private String impressionId_;
  /**
   * <pre>
   * Impression identifier
   * </pre>
   *
   * <code>string impression_id = 10;</code>
   */
  public String getImpressionId() {
    return impressionId_;
  }
  /**
   * <pre>
   * Impression identifier
   * </pre>
   *
   * <code>string impression_id = 10;</code>
   */
  public ByteString
      getImpressionIdBytes() {
    return ByteString.copyFromUtf8(impressionId_);
  }
  /**
   * <pre>
   * Impression identifier
   * </pre>
   *
   * <code>string impression_id = 10;</code>
   */
  private void setImpressionId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    impressionId_ = value;
  }
  /**
   * <pre>
   * Impression identifier
   * </pre>
   *
   * <code>string impression_id = 10;</code>
   */
  private void clearImpressionId() {
    
    impressionId_ = getDefaultInstance().getImpressionId();
  }
  /**
   * <pre>
   * Impression identifier
   * </pre>
   *
   * <code>string impression_id = 10;</code>
   */
  private void setImpressionIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    impressionId_ = value.toStringUtf8();
  }

  public static final int CLIENT_TIMESTAMP_FIELD_NUMBER = 11;
  private String clientTimestamp_;
  /**
   * <pre>
   * Client timestamp
   * </pre>
   *
   * <code>string client_timestamp = 11;</code>
   */
  public String getClientTimestamp() {
    return clientTimestamp_;
  }
  /**
   * <pre>
   * Client timestamp
   * </pre>
   *
   * <code>string client_timestamp = 11;</code>
   */
  public ByteString
      getClientTimestampBytes() {
    return ByteString.copyFromUtf8(clientTimestamp_);
  }
  /**
   * <pre>
   * Client timestamp
   * </pre>
   *
   * <code>string client_timestamp = 11;</code>
   */
  private void setClientTimestamp(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    clientTimestamp_ = value;
  }
  /**
   * <pre>
   * Client timestamp
   * </pre>
   *
   * <code>string client_timestamp = 11;</code>
   */
  private void clearClientTimestamp() {
    
    clientTimestamp_ = getDefaultInstance().getClientTimestamp();
  }
  /**
   * <pre>
   * Client timestamp
   * </pre>
   *
   * <code>string client_timestamp = 11;</code>
   */
  private void setClientTimestampBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    clientTimestamp_ = value.toStringUtf8();
  }

  public static final int TEST_MODE_FIELD_NUMBER = 12;
  private boolean testMode_;
  /**
   * <pre>
   * Indicates if the test mode was on or off
   * </pre>
   *
   * <code>bool test_mode = 12;</code>
   */
  public boolean getTestMode() {
    return testMode_;
  }
  /**
   * <pre>
   * Indicates if the test mode was on or off
   * </pre>
   *
   * <code>bool test_mode = 12;</code>
   */
  private void setTestMode(boolean value) {
    
    testMode_ = value;
  }
  /**
   * <pre>
   * Indicates if the test mode was on or off
   * </pre>
   *
   * <code>bool test_mode = 12;</code>
   */
  private void clearTestMode() {
    
    testMode_ = false;
  }

  public static final int AUCTION_ID_FIELD_NUMBER = 13;
  private String auctionId_;
  /**
   * <pre>
   * Auction identifier
   * </pre>
   *
   * <code>string auction_id = 13;</code>
   */
  public String getAuctionId() {
    return auctionId_;
  }
  /**
   * <pre>
   * Auction identifier
   * </pre>
   *
   * <code>string auction_id = 13;</code>
   */
  public ByteString
      getAuctionIdBytes() {
    return ByteString.copyFromUtf8(auctionId_);
  }
  /**
   * <pre>
   * Auction identifier
   * </pre>
   *
   * <code>string auction_id = 13;</code>
   */
  private void setAuctionId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    auctionId_ = value;
  }
  /**
   * <pre>
   * Auction identifier
   * </pre>
   *
   * <code>string auction_id = 13;</code>
   */
  private void clearAuctionId() {
    
    auctionId_ = getDefaultInstance().getAuctionId();
  }
  /**
   * <pre>
   * Auction identifier
   * </pre>
   *
   * <code>string auction_id = 13;</code>
   */
  private void setAuctionIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

    auctionId_ = value.toStringUtf8();
  }

  public static final int EXTRA_INFO_FIELD_NUMBER = 14;
  private ExtraInfo extraInfo_;
  /**
   * <pre>
   * Ad provider list of extra information
   * </pre>
   *
   * <code>ExtraInfo extra_info = 14;</code>
   */
  public boolean hasExtraInfo() {
    // Presence follows the same null rule as user.
    return extraInfo_ != null;
  }
  /**
   * <pre>
   * Ad provider list of extra information
   * </pre>
   *
   * <code>ExtraInfo extra_info = 14;</code>
   */
  public ExtraInfo getExtraInfo() {
    return extraInfo_ == null ? ExtraInfo.getDefaultInstance() : extraInfo_;
  }
  /**
   * <pre>
   * Ad provider list of extra information
   * </pre>
   *
   * <code>ExtraInfo extra_info = 14;</code>
   */
  private void setExtraInfo(ExtraInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    extraInfo_ = value;
    
    }
  /**
   * <pre>
   * Ad provider list of extra information
   * </pre>
   *
   * <code>ExtraInfo extra_info = 14;</code>
   */
  private void setExtraInfo(
      ExtraInfo.Builder builderForValue) {
    extraInfo_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Ad provider list of extra information
   * </pre>
   *
   * <code>ExtraInfo extra_info = 14;</code>
   */
  private void mergeExtraInfo(ExtraInfo value) {
    // Same merge rule as mergeUser: take the value directly when nothing is set, otherwise merge
    // field by field.
    if (extraInfo_ != null &&
        extraInfo_ != ExtraInfo.getDefaultInstance()) {
      extraInfo_ =
        ExtraInfo.newBuilder(extraInfo_).mergeFrom(value).buildPartial();
    } else {
      extraInfo_ = value;
    }
    
  }
  /**
   * <pre>
   * Ad provider list of extra information
   * </pre>
   *
   * <code>ExtraInfo extra_info = 14;</code>
   */
  private void clearExtraInfo() {  extraInfo_ = null;
    
  }

  public static final int ANDROID_EXTRA_INFO_FIELD_NUMBER = 15;
  /**
   * Holder class, so the entry descriptor is built only when the map is first serialised or
   * parsed. Both key and value default to "".
   */
  private static final class AndroidExtraInfoDefaultEntryHolder {
    static final MapEntryLite<
        String, String> defaultEntry =
            MapEntryLite
            .<String, String>newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Starts as the shared immutable empty map. Any write must go through
   * internalGetMutableAndroidExtraInfo, which copies it first.
   */
  private MapFieldLite<
      String, String> androidExtraInfo_ =
          MapFieldLite.emptyMapField();
  private MapFieldLite<String, String>
  internalGetAndroidExtraInfo() {
    return androidExtraInfo_;
  }
  /**
   * Copy-on-first-write: an immutable map, such as the shared empty one or a frozen one, is
   * swapped for a mutable copy before it is returned.
   */
  private MapFieldLite<String, String>
  internalGetMutableAndroidExtraInfo() {
    if (!androidExtraInfo_.isMutable()) {
      androidExtraInfo_ = androidExtraInfo_.mutableCopy();
     }
    return androidExtraInfo_;
  }
  public int getAndroidExtraInfoCount() {
    return internalGetAndroidExtraInfo().size();
  }
  /**
   * <pre>
   * Extra information of impressions generated in Android platform
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
   */
  public boolean containsAndroidExtraInfo(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    return internalGetAndroidExtraInfo().containsKey(key);
  }
  /**
   * Use {@link #getAndroidExtraInfoMap()} instead.
   */
  @Deprecated
  public Map<String, String> getAndroidExtraInfo() {
    return getAndroidExtraInfoMap();
  }
  /**
   * <pre>
   * Extra information of impressions generated in Android platform
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
   */
  public Map<String, String> getAndroidExtraInfoMap() {
    // This is a read-only view, not a copy. Writes through it throw UnsupportedOperationException.
    return Collections.unmodifiableMap(
        internalGetAndroidExtraInfo());
  }
  /**
   * <pre>
   * Extra information of impressions generated in Android platform
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
   */

  public String getAndroidExtraInfoOrDefault(
      String key,
      String defaultValue) {
    // A null key is rejected even though the map could answer for it.
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, String> map =
        internalGetAndroidExtraInfo();
    // Values are never null because putAndroidExtraInfo rejects null, so a null result can only
    // come from a null defaultValue.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * Extra information of impressions generated in Android platform
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
   */

  public String getAndroidExtraInfoOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    MapFieldLite<String, String> map =
        internalGetAndroidExtraInfo();
    if (!map.containsKey(key)) {
      // Thrown with no message, so the missing key does not appear in the error.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  private Map<String, String>
  getMutableAndroidExtraInfoMap() {
    return internalGetMutableAndroidExtraInfo();
  }

  /**
   * Proto3 omits default values: empty strings, false and absent messages are never written. A
   * field set to "" therefore serialises the same as one never set. The conditions here must match
   * getSerializedSize exactly, or the computed size will disagree with the bytes written.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (!publisherId_.isEmpty()) {
      output.writeString(1, getPublisherId());
    }
    if (!applicationId_.isEmpty()) {
      output.writeString(2, getApplicationId());
    }
    if (!sdkProvider_.isEmpty()) {
      output.writeString(3, getSdkProvider());
    }
    if (!sdkVersion_.isEmpty()) {
      output.writeString(4, getSdkVersion());
    }
    if (!platform_.isEmpty()) {
      output.writeString(5, getPlatform());
    }
    if (!providerId_.isEmpty()) {
      output.writeString(6, getProviderId());
    }
    if (!mediaType_.isEmpty()) {
      output.writeString(7, getMediaType());
    }
    if (user_ != null) {
      output.writeMessage(8, getUser());
    }
    if (!impressionPayload_.isEmpty()) {
      output.writeString(9, getImpressionPayload());
    }
    if (!impressionId_.isEmpty()) {
      output.writeString(10, getImpressionId());
    }
    if (!clientTimestamp_.isEmpty()) {
      output.writeString(11, getClientTimestamp());
    }
    if (testMode_ != false) {
      output.writeBool(12, testMode_);
    }
    if (!auctionId_.isEmpty()) {
      output.writeString(13, getAuctionId());
    }
    if (extraInfo_ != null) {
      output.writeMessage(14, getExtraInfo());
    }
    // Each map entry is written as its own field-15 message with the key as field 1 and the value
    // as field 2. The output order follows the map's iteration order.
    for (Map.Entry<String, String> entry
         : internalGetAndroidExtraInfo().entrySet()) {
      AndroidExtraInfoDefaultEntryHolder.defaultEntry.serializeTo(output, 15, entry.getKey(), entry.getValue());
    }
  }

  /**
   * The size is computed once and cached, with -1 meaning not yet computed. The cache stays valid
   * because a built message is never mutated; the private setters are only reached through Builder
   * after copyOnWrite.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: publisherId "abc" costs 1 tag byte (10) plus 1 length byte (3) plus 3 data bytes,
    // which is 5 bytes.
    if (!publisherId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getPublisherId());
    }
    if (!applicationId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getApplicationId());
    }
    if (!sdkProvider_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getSdkProvider());
    }
    if (!sdkVersion_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(4, getSdkVersion());
    }
    if (!platform_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getPlatform());
    }
    if (!providerId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(6, getProviderId());
    }
    if (!mediaType_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(7, getMediaType());
    }
    if (user_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getUser());
    }
    if (!impressionPayload_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(9, getImpressionPayload());
    }
    if (!impressionId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(10, getImpressionId());
    }
    if (!clientTimestamp_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(11, getClientTimestamp());
    }
    // A true testMode costs 2 bytes: the tag 96 and the value 1.
    if (testMode_ != false) {
      size += CodedOutputStream
        .computeBoolSize(12, testMode_);
    }
    if (!auctionId_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(13, getAuctionId());
    }
    if (extraInfo_ != null) {
      size += CodedOutputStream
        .computeMessageSize(14, getExtraInfo());
    }
    for (Map.Entry<String, String> entry
         : internalGetAndroidExtraInfo().entrySet()) {
      // Each entry's size includes its own tag and length prefix, the same as a nested message.
      size += AndroidExtraInfoDefaultEntryHolder.defaultEntry.computeMessageSize(15, entry.getKey(), entry.getValue());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * All the parseFrom overloads fill a fresh mutable instance based on the default one. Malformed
   * input fails with InvalidProtocolBufferException.
   */
  public static NotificationData parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static NotificationData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NotificationData parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static NotificationData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NotificationData parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static NotificationData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads one length-prefixed message, so several messages can be read one after another from the
   * same stream.
   */
  public static NotificationData parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static NotificationData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static NotificationData parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static NotificationData parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // A new builder starts from a copy of the empty default instance.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(NotificationData prototype) {
    // Copies the prototype's fields onto a fresh default. The prototype itself is not modified.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * <pre>
   * Notification data
   * </pre>
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        NotificationData, Builder>
      implements
      NotificationDataOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.NotificationData.newBuilder()
    private Builder() {
      // The builder starts by sharing the default instance. The first mutator's copyOnWrite
      // replaces it with a private copy.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * Identifier of the publisher that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     */
    public String getPublisherId() {
      return instance.getPublisherId();
    }
    /**
     * <pre>
     * Identifier of the publisher that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     */
    public ByteString
        getPublisherIdBytes() {
      return instance.getPublisherIdBytes();
    }
    /**
     * <pre>
     * Identifier of the publisher that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     */
    public Builder setPublisherId(
        String value) {
      // copyOnWrite comes before every change so that messages already returned by build() from
      // this builder keep their values.
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <pre>
     * Identifier of the publisher that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     */
    public Builder clearPublisherId() {
      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <pre>
     * Identifier of the publisher that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     */
    public Builder setPublisherIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Identifier of the application that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public String getApplicationId() {
      return instance.getApplicationId();
    }
    /**
     * <pre>
     * Identifier of the application that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public ByteString
        getApplicationIdBytes() {
      return instance.getApplicationIdBytes();
    }
    /**
     * <pre>
     * Identifier of the application that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public Builder setApplicationId(
        String value) {
      copyOnWrite();
      instance.setApplicationId(value);
      return this;
    }
    /**
     * <pre>
     * Identifier of the application that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public Builder clearApplicationId() {
      copyOnWrite();
      instance.clearApplicationId();
      return this;
    }
    /**
     * <pre>
     * Identifier of the application that is hosting the ad.
     *   * Optional
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public Builder setApplicationIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setApplicationIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Ad provider sdk used to render the ad.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public String getSdkProvider() {
      return instance.getSdkProvider();
    }
    /**
     * <pre>
     * Ad provider sdk used to render the ad.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public ByteString
        getSdkProviderBytes() {
      return instance.getSdkProviderBytes();
    }
    /**
     * <pre>
     * Ad provider sdk used to render the ad.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public Builder setSdkProvider(
        String value) {
      copyOnWrite();
      instance.setSdkProvider(value);
      return this;
    }
    /**
     * <pre>
     * Ad provider sdk used to render the ad.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public Builder clearSdkProvider() {
      copyOnWrite();
      instance.clearSdkProvider();
      return this;
    }
    /**
     * <pre>
     * Ad provider sdk used to render the ad.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public Builder setSdkProviderBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSdkProviderBytes(value);
      return this;
    }

    /**
     * <pre>
     * Ad provider sdk version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public String getSdkVersion() {
      return instance.getSdkVersion();
    }
    /**
     * <pre>
     * Ad provider sdk version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public ByteString
        getSdkVersionBytes() {
      return instance.getSdkVersionBytes();
    }
    /**
     * <pre>
     * Ad provider sdk version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public Builder setSdkVersion(
        String value) {
      copyOnWrite();
      instance.setSdkVersion(value);
      return this;
    }
    /**
     * <pre>
     * Ad provider sdk version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public Builder clearSdkVersion() {
      copyOnWrite();
      instance.clearSdkVersion();
      return this;
    }
    /**
     * <pre>
     * Ad provider sdk version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public Builder setSdkVersionBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSdkVersionBytes(value);
      return this;
    }

    /**
     * <pre>
     * Application platform
     *  * Optional
     * </pre>
     *
     * <code>string platform = 5;</code>
     */
    public String getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <pre>
     * Application platform
     *  * Optional
     * </pre>
     *
     * <code>string platform = 5;</code>
     */
    public ByteString
        getPlatformBytes() {
      return instance.getPlatformBytes();
    }
    /**
     * <pre>
     * Application platform
     *  * Optional
     * </pre>
     *
     * <code>string platform = 5;</code>
     */
    public Builder setPlatform(
        String value) {
      copyOnWrite();
      instance.setPlatform(value);
      return this;
    }
    /**
     * <pre>
     * Application platform
     *  * Optional
     * </pre>
     *
     * <code>string platform = 5;</code>
     */
    public Builder clearPlatform() {
      copyOnWrite();
      instance.clearPlatform();
      return this;
    }
    /**
     * <pre>
     * Application platform
     *  * Optional
     * </pre>
     *
     * <code>string platform = 5;</code>
     */
    public Builder setPlatformBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPlatformBytes(value);
      return this;
    }

    /**
     * <pre>
     * Ad provider identifier of the ad.
     * </pre>
     *
     * <code>string provider_id = 6;</code>
     */
    public String getProviderId() {
      return instance.getProviderId();
    }
    /**
     * <pre>
     * Ad provider identifier of the ad.
     * </pre>
     *
     * <code>string provider_id = 6;</code>
     */
    public ByteString
        getProviderIdBytes() {
      return instance.getProviderIdBytes();
    }
    /**
     * <pre>
     * Ad provider identifier of the ad.
     * </pre>
     *
     * <code>string provider_id = 6;</code>
     */
    public Builder setProviderId(
        String value) {
      copyOnWrite();
      instance.setProviderId(value);
      return this;
    }
    /**
     * <pre>
     * Ad provider identifier of the ad.
     * </pre>
     *
     * <code>string provider_id = 6;</code>
     */
    public Builder clearProviderId() {
      copyOnWrite();
      instance.clearProviderId();
      return this;
    }
    /**
     * <pre>
     * Ad provider identifier of the ad.
     * </pre>
     *
     * <code>string provider_id = 6;</code>
     */
    public Builder setProviderIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setProviderIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Media type of the banner.
     * * Optional
     * </pre>
     *
     * <code>string media_type = 7;</code>
     */
    public String getMediaType() {
      return instance.getMediaType();
    }
    /**
     * <pre>
     * Media type of the banner.
     * * Optional
     * </pre>
     *
     * <code>string media_type = 7;</code>
     */
    public ByteString
        getMediaTypeBytes() {
      return instance.getMediaTypeBytes();
    }
    /**
     * <pre>
     * Media type of the banner.
     * * Optional
     * </pre>
     *
     * <code>string media_type = 7;</code>
     */
    public Builder setMediaType(
        String value) {
      copyOnWrite();
      instance.setMediaType(value);
      return this;
    }
    /**
     * <pre>
     * Media type of the banner.
     * * Optional
     * </pre>
     *
     * <code>string media_type = 7;</code>
     */
    public Builder clearMediaType() {
      copyOnWrite();
      instance.clearMediaType();
      return this;
    }
    /**
     * <pre>
     * Media type of the banner.
     * * Optional
     * </pre>
     *
     * <code>string media_type = 7;</code>
     */
    public Builder setMediaTypeBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMediaTypeBytes(value);
      return this;
    }

    /**
     * <code>UserData user = 8;</code>
     */
    public boolean hasUser() {
      return instance.hasUser();
    }
    /**
     * <code>UserData user = 8;</code>
     */
    public UserData getUser() {
      return instance.getUser();
    }
    /**
     * <code>UserData user = 8;</code>
     */
    public Builder setUser(UserData value) {
      copyOnWrite();
      // A null value reaches the instance setter, which throws NullPointerException after the copy
      // has been made.
      instance.setUser(value);
      return this;
      }
    /**
     * <code>UserData user = 8;</code>
     */
    public Builder setUser(
        UserData.Builder builderForValue) {
      copyOnWrite();
      instance.setUser(builderForValue);
      return this;
    }
    /**
     * <code>UserData user = 8;</code>
     */
    public Builder mergeUser(UserData value) {
      copyOnWrite();
      instance.mergeUser(value);
      return this;
    }
    /**
     * <code>UserData user = 8;</code>
     */
    public Builder clearUser() {  copyOnWrite();
      instance.clearUser();
      return this;
    }

    /**
     * <pre>
     *  Impression payload.
     * </pre>
     *
     * <code>string impression_payload = 9;</code>
     */
    public String getImpressionPayload() {
      return instance.getImpressionPayload();
    }
    /**
     * <pre>
     *  Impression payload.
     * </pre>
     *
     * <code>string impression_payload = 9;</code>
     */
    public ByteString
        getImpressionPayloadBytes() {
      return instance.getImpressionPayloadBytes();
    }
    /**
     * <pre>
     *  Impression payload.
     * </pre>
     *
     * <code>string impression_payload = 9;</code>
     */
    public Builder setImpressionPayload(
        String value) {
      copyOnWrite();
      instance.setImpressionPayload(value);
      return this;
    }
    /**
     * <pre>
     *  Impression payload.
     * </pre>
     *
     * <code>string impression_payload = 9;</code>
     */
    public Builder clearImpressionPayload() {
      copyOnWrite();
      instance.clearImpressionPayload();
      return this;
    }
    /**
     * <pre>
     *  Impression payload.
     * </pre>
     *
     * <code>string impression_payload = 9;</code>
     */
    public Builder setImpressionPayloadBytes(
        ByteString value) {
      copyOnWrite();
      instance.setImpressionPayloadBytes(value);
      return this;
    }

    /**
     * <pre>
     * Impression identifier
     * </pre>
     *
     * <code>string impression_id = 10;</code>
     */
    public String getImpressionId() {
      return instance.getImpressionId();
    }
    /**
     * <pre>
     * Impression identifier
     * </pre>
     *
     * <code>string impression_id = 10;</code>
     */
    public ByteString
        getImpressionIdBytes() {
      return instance.getImpressionIdBytes();
    }
    /**
     * <pre>
     * Impression identifier
     * </pre>
     *
     * <code>string impression_id = 10;</code>
     */
    public Builder setImpressionId(
        String value) {
      copyOnWrite();
      instance.setImpressionId(value);
      return this;
    }
    /**
     * <pre>
     * Impression identifier
     * </pre>
     *
     * <code>string impression_id = 10;</code>
     */
    public Builder clearImpressionId() {
      copyOnWrite();
      instance.clearImpressionId();
      return this;
    }
    /**
     * <pre>
     * Impression identifier
     * </pre>
     *
     * <code>string impression_id = 10;</code>
     */
    public Builder setImpressionIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setImpressionIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Client timestamp
     * </pre>
     *
     * <code>string client_timestamp = 11;</code>
     */
    public String getClientTimestamp() {
      return instance.getClientTimestamp();
    }
    /**
     * <pre>
     * Client timestamp
     * </pre>
     *
     * <code>string client_timestamp = 11;</code>
     */
    public ByteString
        getClientTimestampBytes() {
      return instance.getClientTimestampBytes();
    }
    /**
     * <pre>
     * Client timestamp
     * </pre>
     *
     * <code>string client_timestamp = 11;</code>
     */
    public Builder setClientTimestamp(
        String value) {
      copyOnWrite();
      instance.setClientTimestamp(value);
      return this;
    }
    /**
     * <pre>
     * Client timestamp
     * </pre>
     *
     * <code>string client_timestamp = 11;</code>
     */
    public Builder clearClientTimestamp() {
      copyOnWrite();
      instance.clearClientTimestamp();
      return this;
    }
    /**
     * <pre>
     * Client timestamp
     * </pre>
     *
     * <code>string client_timestamp = 11;</code>
     */
    public Builder setClientTimestampBytes(
        ByteString value) {
      copyOnWrite();
      instance.setClientTimestampBytes(value);
      return this;
    }

    /**
     * <pre>
     * Indicates if the test mode was on or off
     * </pre>
     *
     * <code>bool test_mode = 12;</code>
     */
    public boolean getTestMode() {
      return instance.getTestMode();
    }
    /**
     * <pre>
     * Indicates if the test mode was on or off
     * </pre>
     *
     * <code>bool test_mode = 12;</code>
     */
    public Builder setTestMode(boolean value) {
      copyOnWrite();
      instance.setTestMode(value);
      return this;
    }
    /**
     * <pre>
     * Indicates if the test mode was on or off
     * </pre>
     *
     * <code>bool test_mode = 12;</code>
     */
    public Builder clearTestMode() {
      copyOnWrite();
      instance.clearTestMode();
      return this;
    }

    /**
     * <pre>
     * Auction identifier
     * </pre>
     *
     * <code>string auction_id = 13;</code>
     */
    public String getAuctionId() {
      return instance.getAuctionId();
    }
    /**
     * <pre>
     * Auction identifier
     * </pre>
     *
     * <code>string auction_id = 13;</code>
     */
    public ByteString
        getAuctionIdBytes() {
      return instance.getAuctionIdBytes();
    }
    /**
     * <pre>
     * Auction identifier
     * </pre>
     *
     * <code>string auction_id = 13;</code>
     */
    public Builder setAuctionId(
        String value) {
      copyOnWrite();
      instance.setAuctionId(value);
      return this;
    }
    /**
     * <pre>
     * Auction identifier
     * </pre>
     *
     * <code>string auction_id = 13;</code>
     */
    public Builder clearAuctionId() {
      copyOnWrite();
      instance.clearAuctionId();
      return this;
    }
    /**
     * <pre>
     * Auction identifier
     * </pre>
     *
     * <code>string auction_id = 13;</code>
     */
    public Builder setAuctionIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAuctionIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Ad provider list of extra information
     * </pre>
     *
     * <code>ExtraInfo extra_info = 14;</code>
     */
    public boolean hasExtraInfo() {
      return instance.hasExtraInfo();
    }
    /**
     * <pre>
     * Ad provider list of extra information
     * </pre>
     *
     * <code>ExtraInfo extra_info = 14;</code>
     */
    public ExtraInfo getExtraInfo() {
      return instance.getExtraInfo();
    }
    /**
     * <pre>
     * Ad provider list of extra information
     * </pre>
     *
     * <code>ExtraInfo extra_info = 14;</code>
     */
    public Builder setExtraInfo(ExtraInfo value) {
      copyOnWrite();
      instance.setExtraInfo(value);
      return this;
      }
    /**
     * <pre>
     * Ad provider list of extra information
     * </pre>
     *
     * <code>ExtraInfo extra_info = 14;</code>
     */
    public Builder setExtraInfo(
        ExtraInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setExtraInfo(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Ad provider list of extra information
     * </pre>
     *
     * <code>ExtraInfo extra_info = 14;</code>
     */
    public Builder mergeExtraInfo(ExtraInfo value) {
      copyOnWrite();
      instance.mergeExtraInfo(value);
      return this;
    }
    /**
     * <pre>
     * Ad provider list of extra information
     * </pre>
     *
     * <code>ExtraInfo extra_info = 14;</code>
     */
    public Builder clearExtraInfo() {  copyOnWrite();
      instance.clearExtraInfo();
      return this;
    }


    public int getAndroidExtraInfoCount() {
      // Goes through the read-only view, so counting never triggers a copy.
      return instance.getAndroidExtraInfoMap().size();
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */
    public boolean containsAndroidExtraInfo(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return instance.getAndroidExtraInfoMap().containsKey(key);
    }
    public Builder clearAndroidExtraInfo() {
      copyOnWrite();
      // Goes through the mutable accessor, so clearing a frozen map first copies it and then
      // empties the copy.
      instance.getMutableAndroidExtraInfoMap().clear();
      return this;
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */
    public Builder removeAndroidExtraInfo(
        String key) {
      // The null check comes before copyOnWrite, so a rejected call leaves the builder untouched.
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableAndroidExtraInfoMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getAndroidExtraInfoMap()} instead.
     */
    @Deprecated
    public Map<String, String> getAndroidExtraInfo() {
      return getAndroidExtraInfoMap();
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */
    public Map<String, String> getAndroidExtraInfoMap() {
      return Collections.unmodifiableMap(
          instance.getAndroidExtraInfoMap());
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */

    public String getAndroidExtraInfoOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map = instance.getAndroidExtraInfoMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */

    public String getAndroidExtraInfoOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map = instance.getAndroidExtraInfoMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */
    public Builder putAndroidExtraInfo(
        String key,
        String value) {
      // Both key and value are rejected when null, which keeps the rule that map values are never
      // null.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableAndroidExtraInfoMap().put(key, value);
      return this;
    }
    /**
     * <pre>
     * Extra information of impressions generated in Android platform
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 15;</code>
     */
    public Builder putAllAndroidExtraInfo(
        Map<String, String> values) {
      copyOnWrite();
      // Each call can copy the whole map once, if it is still immutable, before adding entries.
      instance.getMutableAndroidExtraInfoMap().putAll(values);
      return this;
    }

  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NotificationData();
      }
      // A non-null result means the message is initialized. No field here is checked for presence,
      // so every instance passes.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Only the map needs freezing. The String and boolean fields cannot be changed through this
      // object once its builder is gone.
      case MAKE_IMMUTABLE: {
        androidExtraInfo_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // Merge and compare logic. For each string, the has flag is simply "not empty", because an
      // empty string is the same as unset on the wire. So merging keeps this value when the other
      // side's value is empty.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        NotificationData other = (NotificationData) arg1;
        publisherId_ = visitor.visitString(
            !publisherId_.isEmpty(), publisherId_,
            !other.publisherId_.isEmpty(), other.publisherId_);
        applicationId_ = visitor.visitString(
            !applicationId_.isEmpty(), applicationId_,
            !other.applicationId_.isEmpty(), other.applicationId_);
        sdkProvider_ = visitor.visitString(
            !sdkProvider_.isEmpty(), sdkProvider_,
            !other.sdkProvider_.isEmpty(), other.sdkProvider_);
        sdkVersion_ = visitor.visitString(
            !sdkVersion_.isEmpty(), sdkVersion_,
            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
        platform_ = visitor.visitString(
            !platform_.isEmpty(), platform_,
            !other.platform_.isEmpty(), other.platform_);
        providerId_ = visitor.visitString(
            !providerId_.isEmpty(), providerId_,
            !other.providerId_.isEmpty(), other.providerId_);
        mediaType_ = visitor.visitString(
            !mediaType_.isEmpty(), mediaType_,
            !other.mediaType_.isEmpty(), other.mediaType_);
        // Message fields use null, not emptiness, as their presence flag.
        user_ = visitor.visitMessage(user_, other.user_);
        impressionPayload_ = visitor.visitString(
            !impressionPayload_.isEmpty(), impressionPayload_,
            !other.impressionPayload_.isEmpty(), other.impressionPayload_);
        impressionId_ = visitor.visitString(
            !impressionId_.isEmpty(), impressionId_,
            !other.impressionId_.isEmpty(), other.impressionId_);
        clientTimestamp_ = visitor.visitString(
            !clientTimestamp_.isEmpty(), clientTimestamp_,
            !other.clientTimestamp_.isEmpty(), other.clientTimestamp_);
        // For the bool, "set" means true, so merging false into true leaves true.
        testMode_ = visitor.visitBoolean(
            testMode_ != false, testMode_,
            other.testMode_ != false, other.testMode_);
        auctionId_ = visitor.visitString(
            !auctionId_.isEmpty(), auctionId_,
            !other.auctionId_.isEmpty(), other.auctionId_);
        extraInfo_ = visitor.visitMessage(extraInfo_, other.extraInfo_);
        androidExtraInfo_= visitor.visitMap(
            androidExtraInfo_, other.internalGetAndroidExtraInfo());
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          bitField0_ |= other.bitField0_;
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
            // Each tag packs the field number and wire type as (field << 3) | type. Field 1 as a
            // length-delimited string is (1 << 3) | 2 = 10, field 12 as a varint bool is (12 << 3)
            // | 0 = 96, and field 15 as a map entry is (15 << 3) | 2 = 122.
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at the end of the input, which ends the loop normally.
              case 0:
                done = true;
                break;
              // Any tag not listed below is skipped and not kept, so parsing and then serialising
              // again drops fields this class does not know. A false result from skipField also
              // stops the loop. Java matches a switch case by value, so having default before the
              // numbered cases does not change which case runs.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // readStringRequireUtf8 fails the parse on bytes that are not valid UTF-8, so
                // every string field always holds decoded text.
                String s = input.readStringRequireUtf8();

                publisherId_ = s;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                applicationId_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                sdkProvider_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                sdkVersion_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                platform_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                providerId_ = s;
                break;
              }
              case 58: {
                String s = input.readStringRequireUtf8();

                mediaType_ = s;
                break;
              }
              // When field 8 occurs more than once, or this object already holds a user, the new
              // occurrence is merged into the old one rather than replacing it. Scalar strings, by
              // contrast, simply take the last value read.
              case 66: {
                UserData.Builder subBuilder = null;
                if (user_ != null) {
                  subBuilder = user_.toBuilder();
                }
                // The sub-message is read into a fresh object first, and only then merged into the
                // copy of the previous value.
                user_ = input.readMessage(UserData.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(user_);
                  user_ = subBuilder.buildPartial();
                }

                break;
              }
              case 74: {
                String s = input.readStringRequireUtf8();

                impressionPayload_ = s;
                break;
              }
              case 82: {
                String s = input.readStringRequireUtf8();

                impressionId_ = s;
                break;
              }
              case 90: {
                String s = input.readStringRequireUtf8();

                clientTimestamp_ = s;
                break;
              }
              case 96: {

                // Any nonzero varint reads as true.
                testMode_ = input.readBool();
                break;
              }
              case 106: {
                String s = input.readStringRequireUtf8();

                auctionId_ = s;
                break;
              }
              // Same merge rule as field 8: a repeated occurrence of field 14 is merged into the
              // existing value.
              case 114: {
                ExtraInfo.Builder subBuilder = null;
                if (extraInfo_ != null) {
                  subBuilder = extraInfo_.toBuilder();
                }
                extraInfo_ = input.readMessage(ExtraInfo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(extraInfo_);
                  extraInfo_ = subBuilder.buildPartial();
                }

                break;
              }
              // Each occurrence of tag 122 carries one key and value pair. If a key repeats, the
              // later pair replaces the earlier one. The map is copied before the first insert
              // because the shared empty map is immutable.
              case 122: {
                if (!androidExtraInfo_.isMutable()) {
                  androidExtraInfo_ =
                      androidExtraInfo_.mutableCopy();
                }
                AndroidExtraInfoDefaultEntryHolder.defaultEntry.parseInto(
                    androidExtraInfo_, input, extensionRegistry);
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in a
          // RuntimeException. setUnfinishedMessage attaches the partly filled message to the
          // error.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // A plain IOException is turned into an InvalidProtocolBufferException first, so callers
          // see one error type whether the bytes were malformed or the stream failed.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // fall through
      }
      // A successful stream merge falls through to here and returns the default instance. The
      // parsed data lives in this object, not in the returned value.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      // The parser is created lazily with a second check under the class lock. The volatile field
      // makes the fully built parser visible to other threads, and at most one is ever stored.
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (NotificationData.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final NotificationData DEFAULT_INSTANCE;
  static {
    // The shared default is made immutable at class load, so the empty map it holds can never be
    // filled through it.
    DEFAULT_INSTANCE = new NotificationData();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static NotificationData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Written only under the class lock in dynamicMethod, and read without it.
   */
  private static volatile Parser<NotificationData> PARSER;

  public static Parser<NotificationData> parser() {
    // Returns the single shared parser, creating it on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
