package com.dorrevo.ads.exchange.v1;

/**
 * An auction record as a lite protocol-buffer message. Once built, an instance does not change.
 * Every setter here is private and is reached only through Builder, which copies the instance
 * before its first write. Scalar fields follow proto3 rules: an empty string, a zero enum number
 * or false counts as unset and is left off the wire. A reader therefore cannot tell "set to empty"
 * from "never set". Only device, user, winning_bid and extra_info carry presence, and they carry
 * it by being null.
 */
public final class Auction extends
    com.google.protobuf.GeneratedMessageLite<
        Auction, Auction.Builder> implements
    AuctionOrBuilder {
  /**
   * Every string starts as "" and both lists start as the shared empty list. Getters therefore
   * never return null, and writeTo can call isEmpty and size without null checks. The map field
   * gets its empty value where it is declared.
   */
  private Auction() {
    publisherId_ = "";
    applicationId_ = "";
    sdkProvider_ = "";
    sdkVersion_ = "";
    mediaType_ = "";
    id_ = "";
    providersData_ = emptyProtobufList();
    skAdNetworkVersion_ = "";
    applicationVersion_ = "";
    skAdNetworkItems_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  }
  private int bitField0_;
  public static final int PUBLISHER_ID_FIELD_NUMBER = 1;
  private String publisherId_;
  /**
   * <pre>
   * Publisher account identifier.
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   * @return The publisherId.
   */
  @Override
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * <pre>
   * Publisher account identifier.
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   * @return The bytes for publisherId.
   */
  @Override
  public com.google.protobuf.ByteString
      getPublisherIdBytes() {
    // The text is re-encoded to UTF-8 on every call. Each call builds a new ByteString and costs
    // time in proportion to the string length, so keep the result if it is needed more than once.
    return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <pre>
   * Publisher account identifier.
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   * @param value The publisherId to set.
   */
  private void setPublisherId(
      String value) {
    // Null is refused because this field uses "" as its unset value. A stored null would later
    // fail in the isEmpty checks of writeTo and getSerializedSize.
    if (value == null) {
      throw new NullPointerException();
    }
    publisherId_ = value;
  }
  /**
   * <pre>
   * Publisher account identifier.
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   */
  private void clearPublisherId() {
    // Resets to the default instance's value, which the constructor set to "". The field is then
    // dropped from the next serialization.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <pre>
   * Publisher account identifier.
   * </pre>
   *
   * <code>string publisher_id = 1;</code>
   * @param value The bytes for publisherId to set.
   */
  private void setPublisherIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Bytes that are not valid UTF-8 are rejected with IllegalArgumentException before anything is
    // stored, so a failed call leaves the old value in place.
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();
  }

  public static final int APPLICATION_ID_FIELD_NUMBER = 2;
  private String applicationId_;
  /**
   * <pre>
   * Application identifier.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   * @return The applicationId.
   */
  @Override
  public String getApplicationId() {
    return applicationId_;
  }
  /**
   * <pre>
   * Application identifier.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   * @return The bytes for applicationId.
   */
  @Override
  public com.google.protobuf.ByteString
      getApplicationIdBytes() {
    // Encodes on each call, like getPublisherIdBytes.
    return com.google.protobuf.ByteString.copyFromUtf8(applicationId_);
  }
  /**
   * <pre>
   * Application identifier.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   * @param value The applicationId to set.
   */
  private void setApplicationId(
      String value) {
    // Same rule as setPublisherId: "" is the unset value, so null is refused rather than stored.
    if (value == null) {
      throw new NullPointerException();
    }
    applicationId_ = value;
  }
  /**
   * <pre>
   * Application identifier.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  private void clearApplicationId() {
    applicationId_ = getDefaultInstance().getApplicationId();
  }
  /**
   * <pre>
   * Application identifier.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   * @param value The bytes for applicationId to set.
   */
  private void setApplicationIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The UTF-8 check runs before the assignment, so invalid bytes leave application_id unchanged.
    checkByteStringIsUtf8(value);
    applicationId_ = value.toStringUtf8();
  }

  public static final int SDK_PROVIDER_FIELD_NUMBER = 3;
  private String sdkProvider_;
  /**
   * <pre>
   * SDK provider name.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   * @return The sdkProvider.
   */
  @Override
  public String getSdkProvider() {
    return sdkProvider_;
  }
  /**
   * <pre>
   * SDK provider name.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   * @return The bytes for sdkProvider.
   */
  @Override
  public com.google.protobuf.ByteString
      getSdkProviderBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkProvider_);
  }
  /**
   * <pre>
   * SDK provider name.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   * @param value The sdkProvider to set.
   */
  private void setSdkProvider(
      String value) {
    // Null is refused here; use clearSdkProvider to unset the field.
    if (value == null) {
      throw new NullPointerException();
    }
    sdkProvider_ = value;
  }
  /**
   * <pre>
   * SDK provider name.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  private void clearSdkProvider() {
    sdkProvider_ = getDefaultInstance().getSdkProvider();
  }
  /**
   * <pre>
   * SDK provider name.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   * @param value The bytes for sdkProvider to set.
   */
  private void setSdkProviderBytes(
      com.google.protobuf.ByteString value) {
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
   * SDK version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   * @return The sdkVersion.
   */
  @Override
  public String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * <pre>
   * SDK version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   * @return The bytes for sdkVersion.
   */
  @Override
  public com.google.protobuf.ByteString
      getSdkVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * <pre>
   * SDK version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   * @param value The sdkVersion to set.
   */
  private void setSdkVersion(
      String value) {
    // Null is refused here; an empty string both unsets the field and keeps it off the wire.
    if (value == null) {
      throw new NullPointerException();
    }
    sdkVersion_ = value;
  }
  /**
   * <pre>
   * SDK version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  private void clearSdkVersion() {
    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * <pre>
   * SDK version.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   * @param value The bytes for sdkVersion to set.
   */
  private void setSdkVersionBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    sdkVersion_ = value.toStringUtf8();
  }

  public static final int PLATFORM_FIELD_NUMBER = 5;
  private int platform_;
  /**
   * <pre>
   * Platform type.
   * </pre>
   *
   * <code>Platform platform = 5;</code>
   * @return The enum numeric value on the wire for platform.
   */
  @Override
  public int getPlatformValue() {
    // Returns the raw number, including numbers the Platform enum here does not know. Use it when
    // the exact wire value must be kept.
    return platform_;
  }
  /**
   * <pre>
   * Platform type.
   * </pre>
   *
   * <code>Platform platform = 5;</code>
   * @return The platform.
   */
  @Override
  public Platform getPlatform() {
    // forNumber returns null for a number with no constant, for example one sent from a newer
    // schema. That case is mapped to UNRECOGNIZED so callers never see null. platform_ still holds
    // the real number and is written back unchanged.
    Platform result = Platform.forNumber(platform_);
    return result == null ? Platform.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * Platform type.
   * </pre>
   *
   * <code>Platform platform = 5;</code>
   * @param value The enum numeric value on the wire for platform to set.
   */
  private void setPlatformValue(int value) {
    // There is no range check. Any int is stored and serialized as is, and getPlatform reports
    // UNRECOGNIZED for numbers outside the enum.
    platform_ = value;
  }
  /**
   * <pre>
   * Platform type.
   * </pre>
   *
   * <code>Platform platform = 5;</code>
   * @param value The platform to set.
   */
  private void setPlatform(Platform value) {
    if (value == null) {
      throw new NullPointerException();
    }

    // getNumber on UNRECOGNIZED throws IllegalArgumentException, so this setter cannot store an
    // unknown number. Use setPlatformValue for that.
    platform_ = value.getNumber();
  }
  /**
   * <pre>
   * Platform type.
   * </pre>
   *
   * <code>Platform platform = 5;</code>
   */
  private void clearPlatform() {

    // 0 is the proto3 default enum number. writeTo leaves the field out only while it equals
    // PLATFORM_INVALID's number, so clear and writeTo agree only while that constant keeps number
    // 0.
    platform_ = 0;
  }

  public static final int MEDIA_TYPE_FIELD_NUMBER = 6;
  private String mediaType_;
  /**
   * <pre>
   * Media type identifier.
   * </pre>
   *
   * <code>string media_type = 6;</code>
   * @return The mediaType.
   */
  @Override
  public String getMediaType() {
    return mediaType_;
  }
  /**
   * <pre>
   * Media type identifier.
   * </pre>
   *
   * <code>string media_type = 6;</code>
   * @return The bytes for mediaType.
   */
  @Override
  public com.google.protobuf.ByteString
      getMediaTypeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(mediaType_);
  }
  /**
   * <pre>
   * Media type identifier.
   * </pre>
   *
   * <code>string media_type = 6;</code>
   * @param value The mediaType to set.
   */
  private void setMediaType(
      String value) {
    // Null is refused; an empty media type is simply not written.
    if (value == null) {
      throw new NullPointerException();
    }
    mediaType_ = value;
  }
  /**
   * <pre>
   * Media type identifier.
   * </pre>
   *
   * <code>string media_type = 6;</code>
   */
  private void clearMediaType() {
    mediaType_ = getDefaultInstance().getMediaType();
  }
  /**
   * <pre>
   * Media type identifier.
   * </pre>
   *
   * <code>string media_type = 6;</code>
   * @param value The bytes for mediaType to set.
   */
  private void setMediaTypeBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    mediaType_ = value.toStringUtf8();
  }

  public static final int ORIENTATION_FIELD_NUMBER = 7;
  private int orientation_;
  /**
   * <pre>
   * Device orientation.
   * </pre>
   *
   * <code>Orientation orientation = 7;</code>
   * @return The enum numeric value on the wire for orientation.
   */
  @Override
  public int getOrientationValue() {
    // Raw wire number, kept even when Orientation has no constant for it.
    return orientation_;
  }
  /**
   * <pre>
   * Device orientation.
   * </pre>
   *
   * <code>Orientation orientation = 7;</code>
   * @return The orientation.
   */
  @Override
  public Orientation getOrientation() {
    // As with platform, an unknown number reads as UNRECOGNIZED while orientation_ keeps the
    // original value for reserialization.
    Orientation result = Orientation.forNumber(orientation_);
    return result == null ? Orientation.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * Device orientation.
   * </pre>
   *
   * <code>Orientation orientation = 7;</code>
   * @param value The enum numeric value on the wire for orientation to set.
   */
  private void setOrientationValue(int value) {
    // Accepts any int, unchecked.
    orientation_ = value;
  }
  /**
   * <pre>
   * Device orientation.
   * </pre>
   *
   * <code>Orientation orientation = 7;</code>
   * @param value The orientation to set.
   */
  private void setOrientation(Orientation value) {
    if (value == null) {
      throw new NullPointerException();
    }

    // UNRECOGNIZED has no number of its own, so passing it here throws instead of storing.
    orientation_ = value.getNumber();
  }
  /**
   * <pre>
   * Device orientation.
   * </pre>
   *
   * <code>Orientation orientation = 7;</code>
   */
  private void clearOrientation() {

    // Must match ORIENTATION_INVALID's number for writeTo to skip the cleared field.
    orientation_ = 0;
  }

  public static final int DEVICE_FIELD_NUMBER = 8;
  private Device device_;
  /**
   * <pre>
   * Device information.
   * </pre>
   *
   * <code>Device device = 8;</code>
   */
  @Override
  public boolean hasDevice() {
    // Presence of a message field is tracked by null alone. Setting Device.getDefaultInstance()
    // still makes this true and writes an empty submessage of 2 bytes: tag 66 plus a zero length
    // byte.
    return device_ != null;
  }
  /**
   * <pre>
   * Device information.
   * </pre>
   *
   * <code>Device device = 8;</code>
   * @return The device.
   */
  @Override
  public Device getDevice() {
    // Never returns null. An absent device reads as the default instance, so use hasDevice to tell
    // absent from empty.
    return device_ == null ? Device.getDefaultInstance() : device_;
  }
  /**
   * <pre>
   * Device information.
   * </pre>
   *
   * <code>Device device = 8;</code>
   */
  private void setDevice(Device value) {
    if (value == null) {
      throw new NullPointerException();
    }
    device_ = value;

  }
  /**
   * <pre>
   * Device information.
   * </pre>
   *
   * <code>Device device = 8;</code>
   */
  private void setDevice(
      Device.Builder builderForValue) {
    // build() takes a snapshot, so later changes to builderForValue do not reach this message.
    device_ = builderForValue.build();

  }
  /**
   * <pre>
   * Device information.
   * </pre>
   *
   * <code>Device device = 8;</code>
   */
  private void mergeDevice(Device value) {
    // The comparison with the default instance is by reference. When there is nothing to merge
    // into, value is stored directly with no copy. Otherwise the set fields of value overwrite or
    // extend those already present, as in a normal protobuf merge. buildPartial skips the
    // initialization check.
    if (device_ != null &&
        device_ != Device.getDefaultInstance()) {
      device_ =
        Device.newBuilder(device_).mergeFrom(value).buildPartial();
    } else {
      device_ = value;
    }

  }
  /**
   * <pre>
   * Device information.
   * </pre>
   *
   * <code>Device device = 8;</code>
   */
  private void clearDevice() {  device_ = null;

  }

  public static final int USER_FIELD_NUMBER = 9;
  private UserData user_;
  /**
   * <pre>
   * User information.
   * </pre>
   *
   * <code>UserData user = 9;</code>
   */
  @Override
  public boolean hasUser() {
    // Same presence rule as device: null means absent.
    return user_ != null;
  }
  /**
   * <pre>
   * User information.
   * </pre>
   *
   * <code>UserData user = 9;</code>
   * @return The user.
   */
  @Override
  public UserData getUser() {
    // Absent user reads as UserData's default instance, never null.
    return user_ == null ? UserData.getDefaultInstance() : user_;
  }
  /**
   * <pre>
   * User information.
   * </pre>
   *
   * <code>UserData user = 9;</code>
   */
  private void setUser(UserData value) {
    if (value == null) {
      throw new NullPointerException();
    }
    user_ = value;

  }
  /**
   * <pre>
   * User information.
   * </pre>
   *
   * <code>UserData user = 9;</code>
   */
  private void setUser(
      UserData.Builder builderForValue) {
    // Snapshot of the builder at call time.
    user_ = builderForValue.build();

  }
  /**
   * <pre>
   * User information.
   * </pre>
   *
   * <code>UserData user = 9;</code>
   */
  private void mergeUser(UserData value) {
    // Merges into an existing non-default user, otherwise stores value as is.
    if (user_ != null &&
        user_ != UserData.getDefaultInstance()) {
      user_ =
        UserData.newBuilder(user_).mergeFrom(value).buildPartial();
    } else {
      user_ = value;
    }

  }
  /**
   * <pre>
   * User information.
   * </pre>
   *
   * <code>UserData user = 9;</code>
   */
  private void clearUser() {  user_ = null;

  }

  public static final int ID_FIELD_NUMBER = 10;
  private String id_;
  /**
   * <code>string id = 10;</code>
   * @return The id.
   */
  @Override
  public String getId() {
    // id has no presence: "" means unset and is not written.
    return id_;
  }
  /**
   * <code>string id = 10;</code>
   * @return The bytes for id.
   */
  @Override
  public com.google.protobuf.ByteString
      getIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(id_);
  }
  /**
   * <code>string id = 10;</code>
   * @param value The id to set.
   */
  private void setId(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    id_ = value;
  }
  /**
   * <code>string id = 10;</code>
   */
  private void clearId() {
    id_ = getDefaultInstance().getId();
  }
  /**
   * <code>string id = 10;</code>
   * @param value The bytes for id to set.
   */
  private void setIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    // Stored only after the UTF-8 check passes.
    id_ = value.toStringUtf8();
  }

  public static final int WINNING_BID_FIELD_NUMBER = 11;
  private Bid winningBid_;
  /**
   * <pre>
   * The winning bid for the auction.
   * </pre>
   *
   * <code>Bid winning_bid = 11;</code>
   */
  @Override
  public boolean hasWinningBid() {
    // A winning bid is present exactly when winningBid_ is non-null, even if every field in it is
    // empty.
    return winningBid_ != null;
  }
  /**
   * <pre>
   * The winning bid for the auction.
   * </pre>
   *
   * <code>Bid winning_bid = 11;</code>
   * @return The winningBid.
   */
  @Override
  public Bid getWinningBid() {
    // Absent bid reads as Bid's default instance; check hasWinningBid before treating its values
    // as real.
    return winningBid_ == null ? Bid.getDefaultInstance() : winningBid_;
  }
  /**
   * <pre>
   * The winning bid for the auction.
   * </pre>
   *
   * <code>Bid winning_bid = 11;</code>
   */
  private void setWinningBid(Bid value) {
    if (value == null) {
      throw new NullPointerException();
    }
    winningBid_ = value;

  }
  /**
   * <pre>
   * The winning bid for the auction.
   * </pre>
   *
   * <code>Bid winning_bid = 11;</code>
   */
  private void setWinningBid(
      Bid.Builder builderForValue) {
    winningBid_ = builderForValue.build();

  }
  /**
   * <pre>
   * The winning bid for the auction.
   * </pre>
   *
   * <code>Bid winning_bid = 11;</code>
   */
  private void mergeWinningBid(Bid value) {
    // Existing non-default bid is merged field by field; an empty or default one is replaced by
    // value.
    if (winningBid_ != null &&
        winningBid_ != Bid.getDefaultInstance()) {
      winningBid_ =
        Bid.newBuilder(winningBid_).mergeFrom(value).buildPartial();
    } else {
      winningBid_ = value;
    }

  }
  /**
   * <pre>
   * The winning bid for the auction.
   * </pre>
   *
   * <code>Bid winning_bid = 11;</code>
   */
  private void clearWinningBid() {  winningBid_ = null;

  }

  public static final int PROVIDERS_DATA_FIELD_NUMBER = 12;
  private com.google.protobuf.Internal.ProtobufList<ProviderData> providersData_;
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  @Override
  public java.util.List<ProviderData> getProvidersDataList() {
    // Returns the backing list itself. After the message is built that list is frozen, so writes
    // through it throw UnsupportedOperationException.
    return providersData_;
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  public java.util.List<? extends ProviderDataOrBuilder>
      getProvidersDataOrBuilderList() {
    // Same list object as getProvidersDataList, typed for read-only use.
    return providersData_;
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  @Override
  public int getProvidersDataCount() {
    return providersData_.size();
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  @Override
  public ProviderData getProvidersData(int index) {
    // Throws IndexOutOfBoundsException for index < 0 or index >= getProvidersDataCount().
    return providersData_.get(index);
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  public ProviderDataOrBuilder getProvidersDataOrBuilder(
      int index) {
    return providersData_.get(index);
  }
  /**
   * The list may be the shared empty list or one frozen by makeImmutable, and neither may be
   * changed. A modifiable copy therefore replaces it before the first write. Every list mutator
   * below calls this before touching the list.
   */
  private void ensureProvidersDataIsMutable() {
    com.google.protobuf.Internal.ProtobufList<ProviderData> tmp = providersData_;
    if (!tmp.isModifiable()) {
      providersData_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void setProvidersData(
      int index, ProviderData value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersDataIsMutable();
    // set replaces an existing element, so index must be below the current count. add(index,
    // value) also accepts index == count.
    providersData_.set(index, value);
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void setProvidersData(
      int index, ProviderData.Builder builderForValue) {
    ensureProvidersDataIsMutable();
    // build() snapshots the element builder at this moment.
    providersData_.set(index, builderForValue.build());
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void addProvidersData(ProviderData value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersDataIsMutable();
    // Appends at the end; wire order follows list order.
    providersData_.add(value);
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void addProvidersData(
      int index, ProviderData value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersDataIsMutable();
    // Elements from index onward shift up by one.
    providersData_.add(index, value);
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void addProvidersData(
      ProviderData.Builder builderForValue) {
    ensureProvidersDataIsMutable();
    providersData_.add(builderForValue.build());
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void addProvidersData(
      int index, ProviderData.Builder builderForValue) {
    ensureProvidersDataIsMutable();
    providersData_.add(index, builderForValue.build());
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void addAllProvidersData(
      Iterable<? extends ProviderData> values) {
    ensureProvidersDataIsMutable();
    // A null element in values fails with NullPointerException.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, providersData_);
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void clearProvidersData() {
    // Swaps in the shared empty list instead of clearing in place, since the current list may be
    // frozen. The next add copies again.
    providersData_ = emptyProtobufList();
  }
  /**
   * <pre>
   * List of provider-specific data.
   * </pre>
   *
   * <code>repeated ProviderData providers_data = 12;</code>
   */
  private void removeProvidersData(
      int index) {
    ensureProvidersDataIsMutable();
    // Later elements shift down by one; an out-of-range index throws IndexOutOfBoundsException.
    providersData_.remove(index);
  }

  public static final int TEST_MODE_FIELD_NUMBER = 13;
  private boolean testMode_;
  /**
   * <pre>
   * Indicates if this is a test request.
   * </pre>
   *
   * <code>bool test_mode = 13;</code>
   * @return The testMode.
   */
  @Override
  public boolean getTestMode() {
    // false is the unset value and is never written.
    return testMode_;
  }
  /**
   * <pre>
   * Indicates if this is a test request.
   * </pre>
   *
   * <code>bool test_mode = 13;</code>
   * @param value The testMode to set.
   */
  private void setTestMode(boolean value) {

    // Only true reaches the wire, costing 2 bytes: tag 104 plus one byte for the value.
    testMode_ = value;
  }
  /**
   * <pre>
   * Indicates if this is a test request.
   * </pre>
   *
   * <code>bool test_mode = 13;</code>
   */
  private void clearTestMode() {

    testMode_ = false;
  }

  public static final int SK_AD_NETWORK_VERSION_FIELD_NUMBER = 14;
  private String skAdNetworkVersion_;
  /**
   * <pre>
   * SKAdNetwork version.
   * </pre>
   *
   * <code>string sk_ad_network_version = 14;</code>
   * @return The skAdNetworkVersion.
   */
  @Override
  public String getSkAdNetworkVersion() {
    return skAdNetworkVersion_;
  }
  /**
   * <pre>
   * SKAdNetwork version.
   * </pre>
   *
   * <code>string sk_ad_network_version = 14;</code>
   * @return The bytes for skAdNetworkVersion.
   */
  @Override
  public com.google.protobuf.ByteString
      getSkAdNetworkVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(skAdNetworkVersion_);
  }
  /**
   * <pre>
   * SKAdNetwork version.
   * </pre>
   *
   * <code>string sk_ad_network_version = 14;</code>
   * @param value The skAdNetworkVersion to set.
   */
  private void setSkAdNetworkVersion(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Null is refused; an empty version is left off the wire.
    skAdNetworkVersion_ = value;
  }
  /**
   * <pre>
   * SKAdNetwork version.
   * </pre>
   *
   * <code>string sk_ad_network_version = 14;</code>
   */
  private void clearSkAdNetworkVersion() {
    skAdNetworkVersion_ = getDefaultInstance().getSkAdNetworkVersion();
  }
  /**
   * <pre>
   * SKAdNetwork version.
   * </pre>
   *
   * <code>string sk_ad_network_version = 14;</code>
   * @param value The bytes for skAdNetworkVersion to set.
   */
  private void setSkAdNetworkVersionBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    // UTF-8 is checked before the assignment.
    skAdNetworkVersion_ = value.toStringUtf8();
  }

  public static final int APPLICATION_VERSION_FIELD_NUMBER = 15;
  private String applicationVersion_;
  /**
   * <pre>
   * Application version.
   * </pre>
   *
   * <code>string application_version = 15;</code>
   * @return The applicationVersion.
   */
  @Override
  public String getApplicationVersion() {
    return applicationVersion_;
  }
  /**
   * <pre>
   * Application version.
   * </pre>
   *
   * <code>string application_version = 15;</code>
   * @return The bytes for applicationVersion.
   */
  @Override
  public com.google.protobuf.ByteString
      getApplicationVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(applicationVersion_);
  }
  /**
   * <pre>
   * Application version.
   * </pre>
   *
   * <code>string application_version = 15;</code>
   * @param value The applicationVersion to set.
   */
  private void setApplicationVersion(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Null is refused; use clearApplicationVersion to unset.
    applicationVersion_ = value;
  }
  /**
   * <pre>
   * Application version.
   * </pre>
   *
   * <code>string application_version = 15;</code>
   */
  private void clearApplicationVersion() {
    applicationVersion_ = getDefaultInstance().getApplicationVersion();
  }
  /**
   * <pre>
   * Application version.
   * </pre>
   *
   * <code>string application_version = 15;</code>
   * @param value The bytes for applicationVersion to set.
   */
  private void setApplicationVersionBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    applicationVersion_ = value.toStringUtf8();
  }

  public static final int SK_AD_NETWORK_ITEMS_FIELD_NUMBER = 16;
  private com.google.protobuf.Internal.ProtobufList<String> skAdNetworkItems_;
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @return A list containing the skAdNetworkItems.
   */
  @Override
  public java.util.List<String>
      getSkAdNetworkItemsList() {
    // Backing list itself; frozen once the message is built.
    return skAdNetworkItems_;
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @return The count of skAdNetworkItems.
   */
  @Override
  public int getSkAdNetworkItemsCount() {
    return skAdNetworkItems_.size();
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @param index The index of the element to return.
   * @return The skAdNetworkItems at the given index.
   */
  @Override
  public String getSkAdNetworkItems(
      int index) {
    // Throws IndexOutOfBoundsException outside 0 to count - 1.
    return skAdNetworkItems_.get(index);
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @param index The index of the value to return.
   * @return The bytes of the skAdNetworkItems at the given index.
   */
  @Override
  public com.google.protobuf.ByteString
      getSkAdNetworkItemsBytes(int index) {
    // Encodes the element on each call, and the element must exist.
    return com.google.protobuf.ByteString.copyFromUtf8(
        skAdNetworkItems_.get(index));
  }
  /**
   * Same copy-before-write rule as for providersData, for the string list.
   */
  private void ensureSkAdNetworkItemsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<String> tmp = skAdNetworkItems_;
    if (!tmp.isModifiable()) {
      skAdNetworkItems_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @param index The index to set the value at.
   * @param value The skAdNetworkItems to set.
   */
  private void setSkAdNetworkItems(
      int index,
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSkAdNetworkItemsIsMutable();
    // Replaces an existing element only, so index must be below the count.
    skAdNetworkItems_.set(index, value);
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @param value The skAdNetworkItems to add.
   */
  private void addSkAdNetworkItems(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSkAdNetworkItemsIsMutable();
    skAdNetworkItems_.add(value);
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @param values The skAdNetworkItems to add.
   */
  private void addAllSkAdNetworkItems(
      Iterable<String> values) {
    ensureSkAdNetworkItemsIsMutable();
    // A null string in values fails with NullPointerException.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, skAdNetworkItems_);
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   */
  private void clearSkAdNetworkItems() {
    // Replaces the list with the shared empty one rather than clearing a possibly frozen list.
    skAdNetworkItems_ = emptyProtobufList();
  }
  /**
   * <pre>
   * List of SKAdNetwork item IDs.
   * </pre>
   *
   * <code>repeated string sk_ad_network_items = 16;</code>
   * @param value The bytes of the skAdNetworkItems to add.
   */
  private void addSkAdNetworkItemsBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // UTF-8 is checked before the list is made mutable, so invalid bytes leave the list untouched
    // and uncopied.
    checkByteStringIsUtf8(value);
    ensureSkAdNetworkItemsIsMutable();
    skAdNetworkItems_.add(value.toStringUtf8());
  }

  public static final int EXTRA_INFO_FIELD_NUMBER = 17;
  private ExtraInfo extraInfo_;
  /**
   * <pre>
   * Additional information.
   * </pre>
   *
   * <code>ExtraInfo extra_info = 17;</code>
   */
  @Override
  public boolean hasExtraInfo() {
    // Present exactly when extraInfo_ is non-null.
    return extraInfo_ != null;
  }
  /**
   * <pre>
   * Additional information.
   * </pre>
   *
   * <code>ExtraInfo extra_info = 17;</code>
   * @return The extraInfo.
   */
  @Override
  public ExtraInfo getExtraInfo() {
    // Absent extra info reads as ExtraInfo's default instance.
    return extraInfo_ == null ? ExtraInfo.getDefaultInstance() : extraInfo_;
  }
  /**
   * <pre>
   * Additional information.
   * </pre>
   *
   * <code>ExtraInfo extra_info = 17;</code>
   */
  private void setExtraInfo(ExtraInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    extraInfo_ = value;

  }
  /**
   * <pre>
   * Additional information.
   * </pre>
   *
   * <code>ExtraInfo extra_info = 17;</code>
   */
  private void setExtraInfo(
      ExtraInfo.Builder builderForValue) {
    extraInfo_ = builderForValue.build();

  }
  /**
   * <pre>
   * Additional information.
   * </pre>
   *
   * <code>ExtraInfo extra_info = 17;</code>
   */
  private void mergeExtraInfo(ExtraInfo value) {
    // Non-default existing value is merged, otherwise value is stored as is.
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
   * Additional information.
   * </pre>
   *
   * <code>ExtraInfo extra_info = 17;</code>
   */
  private void clearExtraInfo() {  extraInfo_ = null;

  }

  public static final int ANDROID_EXTRA_INFO_FIELD_NUMBER = 18;
  /**
   * The entry descriptor is created on first use of this holder class. It encodes each map entry
   * as a small message with a string key as field 1 and a string value as field 2, both defaulting
   * to "". The same descriptor is used to write, size and parse field 18.
   */
  private static final class AndroidExtraInfoDefaultEntryHolder {
    static final com.google.protobuf.MapEntryLite<
        String, String> defaultEntry =
            com.google.protobuf.MapEntryLite
            .<String, String>newDefaultInstance(
                com.google.protobuf.WireFormat.FieldType.STRING,
                "",
                com.google.protobuf.WireFormat.FieldType.STRING,
                "");
  }
  /**
   * Starts as the shared empty map, which must not be written to.
   * internalGetMutableAndroidExtraInfo swaps in a copy first.
   */
  private com.google.protobuf.MapFieldLite<
      String, String> androidExtraInfo_ =
          com.google.protobuf.MapFieldLite.emptyMapField();
  private com.google.protobuf.MapFieldLite<String, String>
  internalGetAndroidExtraInfo() {
    return androidExtraInfo_;
  }
  private com.google.protobuf.MapFieldLite<String, String>
  internalGetMutableAndroidExtraInfo() {
    // A map frozen by makeImmutable, or the shared empty one, is copied rather than changed. A
    // built message or the default instance therefore never sees the edit.
    if (!androidExtraInfo_.isMutable()) {
      androidExtraInfo_ = androidExtraInfo_.mutableCopy();
    }
    return androidExtraInfo_;
  }
  @Override

  public int getAndroidExtraInfoCount() {
    // Counts distinct keys. A key received twice on the wire is stored once.
    return internalGetAndroidExtraInfo().size();
  }
  /**
   * <pre>
   * Android-specific extra information.
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
   */
  @Override
  public boolean containsAndroidExtraInfo(
      String key) {
    // Null keys are refused up front and are never stored in the map.
    if (key == null) { throw new NullPointerException(); }
    return internalGetAndroidExtraInfo().containsKey(key);
  }
  /**
   * Use {@link #getAndroidExtraInfoMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, String> getAndroidExtraInfo() {
    return getAndroidExtraInfoMap();
  }
  /**
   * <pre>
   * Android-specific extra information.
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
   */
  @Override

  public java.util.Map<String, String> getAndroidExtraInfoMap() {
    // Read-only view; put and remove through it throw UnsupportedOperationException.
    return java.util.Collections.unmodifiableMap(
        internalGetAndroidExtraInfo());
  }
  /**
   * <pre>
   * Android-specific extra information.
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
   */
  @Override

  public String getAndroidExtraInfoOrDefault(
      String key,

      String defaultValue) {
    if (key == null) { throw new NullPointerException(); }
    com.google.protobuf.MapFieldLite<String, String> map =
        internalGetAndroidExtraInfo();
    // defaultValue may itself be null and is returned unchanged when the key is absent.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * Android-specific extra information.
   * </pre>
   *
   * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
   */
  @Override

  public String getAndroidExtraInfoOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }
    com.google.protobuf.MapFieldLite<String, String> map =
        internalGetAndroidExtraInfo();
    if (!map.containsKey(key)) {
      // A missing key is reported as an argument error, not as a null return.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  private java.util.Map<String, String>
  getMutableAndroidExtraInfoMap() {
    // Only Builder calls this, and always after copyOnWrite.
    return internalGetMutableAndroidExtraInfo();
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in field-number order. Each is skipped under exactly the condition that
    // getSerializedSize uses, so changing one without the other makes the cached size disagree
    // with the bytes written.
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
    // Compared with PLATFORM_INVALID's number, while VISIT and clearPlatform use 0; these agree
    // only while that constant is 0.
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      output.writeEnum(5, platform_);
    }
    if (!mediaType_.isEmpty()) {
      output.writeString(6, getMediaType());
    }
    if (orientation_ != Orientation.ORIENTATION_INVALID.getNumber()) {
      output.writeEnum(7, orientation_);
    }
    // A set but empty device is still written, as tag and zero length.
    if (device_ != null) {
      output.writeMessage(8, getDevice());
    }
    if (user_ != null) {
      output.writeMessage(9, getUser());
    }
    if (!id_.isEmpty()) {
      output.writeString(10, getId());
    }
    if (winningBid_ != null) {
      output.writeMessage(11, getWinningBid());
    }
    // Each element gets its own tag 98 and length prefix; an empty list writes nothing.
    for (int i = 0; i < providersData_.size(); i++) {
      output.writeMessage(12, providersData_.get(i));
    }
    if (testMode_ != false) {
      output.writeBool(13, testMode_);
    }
    if (!skAdNetworkVersion_.isEmpty()) {
      output.writeString(14, getSkAdNetworkVersion());
    }
    if (!applicationVersion_.isEmpty()) {
      output.writeString(15, getApplicationVersion());
    }
    // Repeated strings are never packed, so each element is written with its own tag.
    for (int i = 0; i < skAdNetworkItems_.size(); i++) {
      output.writeString(16, skAdNetworkItems_.get(i));
    }
    if (extraInfo_ != null) {
      output.writeMessage(17, getExtraInfo());
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetAndroidExtraInfo().entrySet()) {
      // Each map entry is written as its own field-18 submessage. Output order follows the map's
      // iteration order.
      AndroidExtraInfoDefaultEntryHolder.defaultEntry.serializeTo(
          output, 18, entry.getKey(), entry.getValue());
    }

  }

  @Override
  public int getSerializedSize() {
    // -1 marks "not yet computed". The cached value is right only while the message no longer
    // changes, which holds once it is built.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!publisherId_.isEmpty()) {
      // Example: publisher_id "pub" adds 5 bytes: tag 10 (1 byte), length 3 (1 byte) and three
      // text bytes.
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getPublisherId());
    }
    if (!applicationId_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getApplicationId());
    }
    if (!sdkProvider_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getSdkProvider());
    }
    if (!sdkVersion_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getSdkVersion());
    }
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(5, platform_);
    }
    if (!mediaType_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getMediaType());
    }
    if (orientation_ != Orientation.ORIENTATION_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(7, orientation_);
    }
    if (device_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(8, getDevice());
    }
    if (user_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(9, getUser());
    }
    if (!id_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(10, getId());
    }
    if (winningBid_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(11, getWinningBid());
    }
    for (int i = 0; i < providersData_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(12, providersData_.get(i));
    }
    if (testMode_ != false) {
      // Always 2 bytes when counted: tag 104 and the value byte.
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(13, testMode_);
    }
    if (!skAdNetworkVersion_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(14, getSkAdNetworkVersion());
    }
    if (!applicationVersion_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(15, getApplicationVersion());
    }
    {
      int dataSize = 0;
      for (int i = 0; i < skAdNetworkItems_.size(); i++) {
        // computeStringSizeNoTag counts the length prefix and the UTF-8 bytes; the tags are added
        // after the loop.
        dataSize += com.google.protobuf.CodedOutputStream
          .computeStringSizeNoTag(skAdNetworkItems_.get(i));
      }
      // Field 16's tag is 16 << 3 | 2 = 130, which exceeds 127, so its varint needs two bytes.
      // Example: items "ab" and "xyz" add (1 + 2) + (1 + 3) + 2 * 2 = 11 bytes.
      size += dataSize;
      // Tag for field 16 takes two bytes per element.
      size += 2 * getSkAdNetworkItemsList().size();
    }
    if (extraInfo_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(17, getExtraInfo());
    }
    for (java.util.Map.Entry<String, String> entry
         : internalGetAndroidExtraInfo().entrySet()) {
      // Each entry's size includes its own tag 146, which takes two bytes for the same reason, and
      // its length prefix.
      size += AndroidExtraInfoDefaultEntryHolder.defaultEntry
          .computeMessageSize(18, entry.getKey(), entry.getValue());
    }

    // Cached because writing this message inside another, or with a length prefix, asks for the
    // size before the bytes.
    memoizedSerializedSize = size;
    return size;
  }

  public static Auction parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Malformed input, including invalid UTF-8 in any string field, fails with
    // InvalidProtocolBufferException, and no Auction is returned.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Auction parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Auction parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Auction parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Auction parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads until the end of the stream. Use parseDelimitedFrom when several messages share one
    // stream.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Auction parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Auction parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length first, then exactly that many bytes. Returns null if the stream is
    // already at its end before the length.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Auction parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Auction parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Auction parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The builder starts from the default instance. copyOnWrite makes its own copy before the
    // first change, so the shared default is never touched.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Auction prototype) {
    // Merging follows proto3 rules: set scalars of prototype overwrite, lists are appended and
    // message fields are merged. Since the base is empty, the result equals prototype.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Auction, Builder> implements
      AuctionOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.Auction.newBuilder()
    private Builder() {
      // Every mutator below calls copyOnWrite before delegating. A message already returned from
      // build() keeps its values while this builder goes on changing. Getters read the current
      // instance directly.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * Publisher account identifier.
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     * @return The publisherId.
     */
    @Override
    public String getPublisherId() {
      return instance.getPublisherId();
    }
    /**
     * <pre>
     * Publisher account identifier.
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     * @return The bytes for publisherId.
     */
    @Override
    public com.google.protobuf.ByteString
        getPublisherIdBytes() {
      return instance.getPublisherIdBytes();
    }
    /**
     * <pre>
     * Publisher account identifier.
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     * @param value The publisherId to set.
     * @return This builder for chaining.
     */
    public Builder setPublisherId(
        String value) {
      // Without copyOnWrite the private setter would modify an instance that build() may already
      // have handed out.
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <pre>
     * Publisher account identifier.
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearPublisherId() {
      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <pre>
     * Publisher account identifier.
     * </pre>
     *
     * <code>string publisher_id = 1;</code>
     * @param value The bytes for publisherId to set.
     * @return This builder for chaining.
     */
    public Builder setPublisherIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Application identifier.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     * @return The applicationId.
     */
    @Override
    public String getApplicationId() {
      return instance.getApplicationId();
    }
    /**
     * <pre>
     * Application identifier.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     * @return The bytes for applicationId.
     */
    @Override
    public com.google.protobuf.ByteString
        getApplicationIdBytes() {
      return instance.getApplicationIdBytes();
    }
    /**
     * <pre>
     * Application identifier.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     * @param value The applicationId to set.
     * @return This builder for chaining.
     */
    public Builder setApplicationId(
        String value) {
      copyOnWrite();
      instance.setApplicationId(value);
      return this;
    }
    /**
     * <pre>
     * Application identifier.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearApplicationId() {
      copyOnWrite();
      instance.clearApplicationId();
      return this;
    }
    /**
     * <pre>
     * Application identifier.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     * @param value The bytes for applicationId to set.
     * @return This builder for chaining.
     */
    public Builder setApplicationIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setApplicationIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * SDK provider name.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     * @return The sdkProvider.
     */
    @Override
    public String getSdkProvider() {
      return instance.getSdkProvider();
    }
    /**
     * <pre>
     * SDK provider name.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     * @return The bytes for sdkProvider.
     */
    @Override
    public com.google.protobuf.ByteString
        getSdkProviderBytes() {
      return instance.getSdkProviderBytes();
    }
    /**
     * <pre>
     * SDK provider name.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     * @param value The sdkProvider to set.
     * @return This builder for chaining.
     */
    public Builder setSdkProvider(
        String value) {
      copyOnWrite();
      instance.setSdkProvider(value);
      return this;
    }
    /**
     * <pre>
     * SDK provider name.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearSdkProvider() {
      copyOnWrite();
      instance.clearSdkProvider();
      return this;
    }
    /**
     * <pre>
     * SDK provider name.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     * @param value The bytes for sdkProvider to set.
     * @return This builder for chaining.
     */
    public Builder setSdkProviderBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSdkProviderBytes(value);
      return this;
    }

    /**
     * <pre>
     * SDK version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     * @return The sdkVersion.
     */
    @Override
    public String getSdkVersion() {
      return instance.getSdkVersion();
    }
    /**
     * <pre>
     * SDK version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     * @return The bytes for sdkVersion.
     */
    @Override
    public com.google.protobuf.ByteString
        getSdkVersionBytes() {
      return instance.getSdkVersionBytes();
    }
    /**
     * <pre>
     * SDK version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     * @param value The sdkVersion to set.
     * @return This builder for chaining.
     */
    public Builder setSdkVersion(
        String value) {
      copyOnWrite();
      instance.setSdkVersion(value);
      return this;
    }
    /**
     * <pre>
     * SDK version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearSdkVersion() {
      copyOnWrite();
      instance.clearSdkVersion();
      return this;
    }
    /**
     * <pre>
     * SDK version.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     * @param value The bytes for sdkVersion to set.
     * @return This builder for chaining.
     */
    public Builder setSdkVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSdkVersionBytes(value);
      return this;
    }

    /**
     * <pre>
     * Platform type.
     * </pre>
     *
     * <code>Platform platform = 5;</code>
     * @return The enum numeric value on the wire for platform.
     */
    @Override
    public int getPlatformValue() {
      return instance.getPlatformValue();
    }
    /**
     * <pre>
     * Platform type.
     * </pre>
     *
     * <code>Platform platform = 5;</code>
     * @param value The enum numeric value on the wire for platform to set.
     * @return This builder for chaining.
     */
    public Builder setPlatformValue(int value) {
      copyOnWrite();
      // Accepts numbers outside Platform; see the instance setter.
      instance.setPlatformValue(value);
      return this;
    }
    /**
     * <pre>
     * Platform type.
     * </pre>
     *
     * <code>Platform platform = 5;</code>
     * @return The platform.
     */
    @Override
    public Platform getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <pre>
     * Platform type.
     * </pre>
     *
     * <code>Platform platform = 5;</code>
     * @param value The platform to set.
     * @return This builder for chaining.
     */
    public Builder setPlatform(Platform value) {
      copyOnWrite();
      // Throws for null or UNRECOGNIZED after the copy has been made, leaving the copied field as
      // it was.
      instance.setPlatform(value);
      return this;
    }
    /**
     * <pre>
     * Platform type.
     * </pre>
     *
     * <code>Platform platform = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearPlatform() {
      copyOnWrite();
      instance.clearPlatform();
      return this;
    }

    /**
     * <pre>
     * Media type identifier.
     * </pre>
     *
     * <code>string media_type = 6;</code>
     * @return The mediaType.
     */
    @Override
    public String getMediaType() {
      return instance.getMediaType();
    }
    /**
     * <pre>
     * Media type identifier.
     * </pre>
     *
     * <code>string media_type = 6;</code>
     * @return The bytes for mediaType.
     */
    @Override
    public com.google.protobuf.ByteString
        getMediaTypeBytes() {
      return instance.getMediaTypeBytes();
    }
    /**
     * <pre>
     * Media type identifier.
     * </pre>
     *
     * <code>string media_type = 6;</code>
     * @param value The mediaType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaType(
        String value) {
      copyOnWrite();
      instance.setMediaType(value);
      return this;
    }
    /**
     * <pre>
     * Media type identifier.
     * </pre>
     *
     * <code>string media_type = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearMediaType() {
      copyOnWrite();
      instance.clearMediaType();
      return this;
    }
    /**
     * <pre>
     * Media type identifier.
     * </pre>
     *
     * <code>string media_type = 6;</code>
     * @param value The bytes for mediaType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaTypeBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMediaTypeBytes(value);
      return this;
    }

    /**
     * <pre>
     * Device orientation.
     * </pre>
     *
     * <code>Orientation orientation = 7;</code>
     * @return The enum numeric value on the wire for orientation.
     */
    @Override
    public int getOrientationValue() {
      return instance.getOrientationValue();
    }
    /**
     * <pre>
     * Device orientation.
     * </pre>
     *
     * <code>Orientation orientation = 7;</code>
     * @param value The enum numeric value on the wire for orientation to set.
     * @return This builder for chaining.
     */
    public Builder setOrientationValue(int value) {
      copyOnWrite();
      instance.setOrientationValue(value);
      return this;
    }
    /**
     * <pre>
     * Device orientation.
     * </pre>
     *
     * <code>Orientation orientation = 7;</code>
     * @return The orientation.
     */
    @Override
    public Orientation getOrientation() {
      return instance.getOrientation();
    }
    /**
     * <pre>
     * Device orientation.
     * </pre>
     *
     * <code>Orientation orientation = 7;</code>
     * @param value The orientation to set.
     * @return This builder for chaining.
     */
    public Builder setOrientation(Orientation value) {
      copyOnWrite();
      instance.setOrientation(value);
      return this;
    }
    /**
     * <pre>
     * Device orientation.
     * </pre>
     *
     * <code>Orientation orientation = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearOrientation() {
      copyOnWrite();
      instance.clearOrientation();
      return this;
    }

    /**
     * <pre>
     * Device information.
     * </pre>
     *
     * <code>Device device = 8;</code>
     */
    @Override
    public boolean hasDevice() {
      return instance.hasDevice();
    }
    /**
     * <pre>
     * Device information.
     * </pre>
     *
     * <code>Device device = 8;</code>
     * @return The device.
     */
    @Override
    public Device getDevice() {
      return instance.getDevice();
    }
    /**
     * <pre>
     * Device information.
     * </pre>
     *
     * <code>Device device = 8;</code>
     */
    public Builder setDevice(Device value) {
      copyOnWrite();
      instance.setDevice(value);
      return this;
      }
    /**
     * <pre>
     * Device information.
     * </pre>
     *
     * <code>Device device = 8;</code>
     */
    public Builder setDevice(
        Device.Builder builderForValue) {
      copyOnWrite();
      instance.setDevice(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Device information.
     * </pre>
     *
     * <code>Device device = 8;</code>
     */
    public Builder mergeDevice(Device value) {
      copyOnWrite();
      instance.mergeDevice(value);
      return this;
    }
    /**
     * <pre>
     * Device information.
     * </pre>
     *
     * <code>Device device = 8;</code>
     */
    public Builder clearDevice() {  copyOnWrite();
      instance.clearDevice();
      return this;
    }

    /**
     * <pre>
     * User information.
     * </pre>
     *
     * <code>UserData user = 9;</code>
     */
    @Override
    public boolean hasUser() {
      return instance.hasUser();
    }
    /**
     * <pre>
     * User information.
     * </pre>
     *
     * <code>UserData user = 9;</code>
     * @return The user.
     */
    @Override
    public UserData getUser() {
      return instance.getUser();
    }
    /**
     * <pre>
     * User information.
     * </pre>
     *
     * <code>UserData user = 9;</code>
     */
    public Builder setUser(UserData value) {
      copyOnWrite();
      instance.setUser(value);
      return this;
      }
    /**
     * <pre>
     * User information.
     * </pre>
     *
     * <code>UserData user = 9;</code>
     */
    public Builder setUser(
        UserData.Builder builderForValue) {
      copyOnWrite();
      instance.setUser(builderForValue);
      return this;
    }
    /**
     * <pre>
     * User information.
     * </pre>
     *
     * <code>UserData user = 9;</code>
     */
    public Builder mergeUser(UserData value) {
      copyOnWrite();
      instance.mergeUser(value);
      return this;
    }
    /**
     * <pre>
     * User information.
     * </pre>
     *
     * <code>UserData user = 9;</code>
     */
    public Builder clearUser() {  copyOnWrite();
      instance.clearUser();
      return this;
    }

    /**
     * <code>string id = 10;</code>
     * @return The id.
     */
    @Override
    public String getId() {
      return instance.getId();
    }
    /**
     * <code>string id = 10;</code>
     * @return The bytes for id.
     */
    @Override
    public com.google.protobuf.ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <code>string id = 10;</code>
     * @param value The id to set.
     * @return This builder for chaining.
     */
    public Builder setId(
        String value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <code>string id = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * <code>string id = 10;</code>
     * @param value The bytes for id to set.
     * @return This builder for chaining.
     */
    public Builder setIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * The winning bid for the auction.
     * </pre>
     *
     * <code>Bid winning_bid = 11;</code>
     */
    @Override
    public boolean hasWinningBid() {
      return instance.hasWinningBid();
    }
    /**
     * <pre>
     * The winning bid for the auction.
     * </pre>
     *
     * <code>Bid winning_bid = 11;</code>
     * @return The winningBid.
     */
    @Override
    public Bid getWinningBid() {
      return instance.getWinningBid();
    }
    /**
     * <pre>
     * The winning bid for the auction.
     * </pre>
     *
     * <code>Bid winning_bid = 11;</code>
     */
    public Builder setWinningBid(Bid value) {
      copyOnWrite();
      instance.setWinningBid(value);
      return this;
      }
    /**
     * <pre>
     * The winning bid for the auction.
     * </pre>
     *
     * <code>Bid winning_bid = 11;</code>
     */
    public Builder setWinningBid(
        Bid.Builder builderForValue) {
      copyOnWrite();
      instance.setWinningBid(builderForValue);
      return this;
    }
    /**
     * <pre>
     * The winning bid for the auction.
     * </pre>
     *
     * <code>Bid winning_bid = 11;</code>
     */
    public Builder mergeWinningBid(Bid value) {
      copyOnWrite();
      instance.mergeWinningBid(value);
      return this;
    }
    /**
     * <pre>
     * The winning bid for the auction.
     * </pre>
     *
     * <code>Bid winning_bid = 11;</code>
     */
    public Builder clearWinningBid() {  copyOnWrite();
      instance.clearWinningBid();
      return this;
    }

    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    @Override
    public java.util.List<ProviderData> getProvidersDataList() {
      // Wrapped read-only so callers cannot bypass copyOnWrite by editing the list.
      return java.util.Collections.unmodifiableList(
          instance.getProvidersDataList());
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    @Override
    public int getProvidersDataCount() {
      return instance.getProvidersDataCount();
    }/**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    @Override
    public ProviderData getProvidersData(int index) {
      return instance.getProvidersData(index);
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder setProvidersData(
        int index, ProviderData value) {
      copyOnWrite();
      instance.setProvidersData(index, value);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder setProvidersData(
        int index, ProviderData.Builder builderForValue) {
      copyOnWrite();
      instance.setProvidersData(index, builderForValue);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder addProvidersData(ProviderData value) {
      copyOnWrite();
      instance.addProvidersData(value);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder addProvidersData(
        int index, ProviderData value) {
      copyOnWrite();
      instance.addProvidersData(index, value);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder addProvidersData(
        ProviderData.Builder builderForValue) {
      copyOnWrite();
      instance.addProvidersData(builderForValue);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder addProvidersData(
        int index, ProviderData.Builder builderForValue) {
      copyOnWrite();
      instance.addProvidersData(index, builderForValue);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder addAllProvidersData(
        Iterable<? extends ProviderData> values) {
      copyOnWrite();
      instance.addAllProvidersData(values);
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder clearProvidersData() {
      copyOnWrite();
      instance.clearProvidersData();
      return this;
    }
    /**
     * <pre>
     * List of provider-specific data.
     * </pre>
     *
     * <code>repeated ProviderData providers_data = 12;</code>
     */
    public Builder removeProvidersData(int index) {
      copyOnWrite();
      instance.removeProvidersData(index);
      return this;
    }

    /**
     * <pre>
     * Indicates if this is a test request.
     * </pre>
     *
     * <code>bool test_mode = 13;</code>
     * @return The testMode.
     */
    @Override
    public boolean getTestMode() {
      return instance.getTestMode();
    }
    /**
     * <pre>
     * Indicates if this is a test request.
     * </pre>
     *
     * <code>bool test_mode = 13;</code>
     * @param value The testMode to set.
     * @return This builder for chaining.
     */
    public Builder setTestMode(boolean value) {
      copyOnWrite();
      instance.setTestMode(value);
      return this;
    }
    /**
     * <pre>
     * Indicates if this is a test request.
     * </pre>
     *
     * <code>bool test_mode = 13;</code>
     * @return This builder for chaining.
     */
    public Builder clearTestMode() {
      copyOnWrite();
      instance.clearTestMode();
      return this;
    }

    /**
     * <pre>
     * SKAdNetwork version.
     * </pre>
     *
     * <code>string sk_ad_network_version = 14;</code>
     * @return The skAdNetworkVersion.
     */
    @Override
    public String getSkAdNetworkVersion() {
      return instance.getSkAdNetworkVersion();
    }
    /**
     * <pre>
     * SKAdNetwork version.
     * </pre>
     *
     * <code>string sk_ad_network_version = 14;</code>
     * @return The bytes for skAdNetworkVersion.
     */
    @Override
    public com.google.protobuf.ByteString
        getSkAdNetworkVersionBytes() {
      return instance.getSkAdNetworkVersionBytes();
    }
    /**
     * <pre>
     * SKAdNetwork version.
     * </pre>
     *
     * <code>string sk_ad_network_version = 14;</code>
     * @param value The skAdNetworkVersion to set.
     * @return This builder for chaining.
     */
    public Builder setSkAdNetworkVersion(
        String value) {
      copyOnWrite();
      instance.setSkAdNetworkVersion(value);
      return this;
    }
    /**
     * <pre>
     * SKAdNetwork version.
     * </pre>
     *
     * <code>string sk_ad_network_version = 14;</code>
     * @return This builder for chaining.
     */
    public Builder clearSkAdNetworkVersion() {
      copyOnWrite();
      instance.clearSkAdNetworkVersion();
      return this;
    }
    /**
     * <pre>
     * SKAdNetwork version.
     * </pre>
     *
     * <code>string sk_ad_network_version = 14;</code>
     * @param value The bytes for skAdNetworkVersion to set.
     * @return This builder for chaining.
     */
    public Builder setSkAdNetworkVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSkAdNetworkVersionBytes(value);
      return this;
    }

    /**
     * <pre>
     * Application version.
     * </pre>
     *
     * <code>string application_version = 15;</code>
     * @return The applicationVersion.
     */
    @Override
    public String getApplicationVersion() {
      return instance.getApplicationVersion();
    }
    /**
     * <pre>
     * Application version.
     * </pre>
     *
     * <code>string application_version = 15;</code>
     * @return The bytes for applicationVersion.
     */
    @Override
    public com.google.protobuf.ByteString
        getApplicationVersionBytes() {
      return instance.getApplicationVersionBytes();
    }
    /**
     * <pre>
     * Application version.
     * </pre>
     *
     * <code>string application_version = 15;</code>
     * @param value The applicationVersion to set.
     * @return This builder for chaining.
     */
    public Builder setApplicationVersion(
        String value) {
      copyOnWrite();
      instance.setApplicationVersion(value);
      return this;
    }
    /**
     * <pre>
     * Application version.
     * </pre>
     *
     * <code>string application_version = 15;</code>
     * @return This builder for chaining.
     */
    public Builder clearApplicationVersion() {
      copyOnWrite();
      instance.clearApplicationVersion();
      return this;
    }
    /**
     * <pre>
     * Application version.
     * </pre>
     *
     * <code>string application_version = 15;</code>
     * @param value The bytes for applicationVersion to set.
     * @return This builder for chaining.
     */
    public Builder setApplicationVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setApplicationVersionBytes(value);
      return this;
    }

    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @return A list containing the skAdNetworkItems.
     */
    @Override
    public java.util.List<String>
        getSkAdNetworkItemsList() {
      // Read-only for the same reason as getProvidersDataList.
      return java.util.Collections.unmodifiableList(
          instance.getSkAdNetworkItemsList());
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @return The count of skAdNetworkItems.
     */
    @Override
    public int getSkAdNetworkItemsCount() {
      return instance.getSkAdNetworkItemsCount();
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @param index The index of the element to return.
     * @return The skAdNetworkItems at the given index.
     */
    @Override
    public String getSkAdNetworkItems(int index) {
      return instance.getSkAdNetworkItems(index);
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @param index The index of the value to return.
     * @return The bytes of the skAdNetworkItems at the given index.
     */
    @Override
    public com.google.protobuf.ByteString
        getSkAdNetworkItemsBytes(int index) {
      return instance.getSkAdNetworkItemsBytes(index);
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @param index The index to set the value at.
     * @param value The skAdNetworkItems to set.
     * @return This builder for chaining.
     */
    public Builder setSkAdNetworkItems(
        int index, String value) {
      copyOnWrite();
      instance.setSkAdNetworkItems(index, value);
      return this;
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @param value The skAdNetworkItems to add.
     * @return This builder for chaining.
     */
    public Builder addSkAdNetworkItems(
        String value) {
      copyOnWrite();
      instance.addSkAdNetworkItems(value);
      return this;
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @param values The skAdNetworkItems to add.
     * @return This builder for chaining.
     */
    public Builder addAllSkAdNetworkItems(
        Iterable<String> values) {
      copyOnWrite();
      instance.addAllSkAdNetworkItems(values);
      return this;
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @return This builder for chaining.
     */
    public Builder clearSkAdNetworkItems() {
      copyOnWrite();
      instance.clearSkAdNetworkItems();
      return this;
    }
    /**
     * <pre>
     * List of SKAdNetwork item IDs.
     * </pre>
     *
     * <code>repeated string sk_ad_network_items = 16;</code>
     * @param value The bytes of the skAdNetworkItems to add.
     * @return This builder for chaining.
     */
    public Builder addSkAdNetworkItemsBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addSkAdNetworkItemsBytes(value);
      return this;
    }

    /**
     * <pre>
     * Additional information.
     * </pre>
     *
     * <code>ExtraInfo extra_info = 17;</code>
     */
    @Override
    public boolean hasExtraInfo() {
      return instance.hasExtraInfo();
    }
    /**
     * <pre>
     * Additional information.
     * </pre>
     *
     * <code>ExtraInfo extra_info = 17;</code>
     * @return The extraInfo.
     */
    @Override
    public ExtraInfo getExtraInfo() {
      return instance.getExtraInfo();
    }
    /**
     * <pre>
     * Additional information.
     * </pre>
     *
     * <code>ExtraInfo extra_info = 17;</code>
     */
    public Builder setExtraInfo(ExtraInfo value) {
      copyOnWrite();
      instance.setExtraInfo(value);
      return this;
      }
    /**
     * <pre>
     * Additional information.
     * </pre>
     *
     * <code>ExtraInfo extra_info = 17;</code>
     */
    public Builder setExtraInfo(
        ExtraInfo.Builder builderForValue) {
      copyOnWrite();
      instance.setExtraInfo(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Additional information.
     * </pre>
     *
     * <code>ExtraInfo extra_info = 17;</code>
     */
    public Builder mergeExtraInfo(ExtraInfo value) {
      copyOnWrite();
      instance.mergeExtraInfo(value);
      return this;
    }
    /**
     * <pre>
     * Additional information.
     * </pre>
     *
     * <code>ExtraInfo extra_info = 17;</code>
     */
    public Builder clearExtraInfo() {  copyOnWrite();
      instance.clearExtraInfo();
      return this;
    }


    @Override
    public int getAndroidExtraInfoCount() {
      return instance.getAndroidExtraInfoMap().size();
    }
    /**
     * <pre>
     * Android-specific extra information.
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
     */

    @Override
    public boolean containsAndroidExtraInfo(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return instance.getAndroidExtraInfoMap().containsKey(key);
    }
    public Builder clearAndroidExtraInfo() {  copyOnWrite();
      // The map may still be frozen. getMutableAndroidExtraInfoMap copies it if so before clear
      // runs.
      instance.getMutableAndroidExtraInfoMap().clear();
      return this;
    }
    /**
     * <pre>
     * Android-specific extra information.
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
     */

    public Builder removeAndroidExtraInfo(
        String key) {
      // The null check comes before copyOnWrite, so a null key fails without copying the instance.
      // Removing an absent key changes nothing.
      if (key == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableAndroidExtraInfoMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getAndroidExtraInfoMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, String> getAndroidExtraInfo() {
      return getAndroidExtraInfoMap();
    }
    /**
     * <pre>
     * Android-specific extra information.
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
     */
    @Override

    public java.util.Map<String, String> getAndroidExtraInfoMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getAndroidExtraInfoMap());
    }
    /**
     * <pre>
     * Android-specific extra information.
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
     */
    @Override

    public String getAndroidExtraInfoOrDefault(
        String key,

        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      java.util.Map<String, String> map =
          instance.getAndroidExtraInfoMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * Android-specific extra information.
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
     */
    @Override

    public String getAndroidExtraInfoOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      java.util.Map<String, String> map =
          instance.getAndroidExtraInfoMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder putAndroidExtraInfo(
        String key,
        String value) {
      // Both checks run before copyOnWrite, so a null key or value fails and leaves the builder as
      // it was. An existing key's value is replaced.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.getMutableAndroidExtraInfoMap().put(key, value);
      return this;
    }
    /**
     * <pre>
     * Android-specific extra information.
     * </pre>
     *
     * <code>map&lt;string, string&gt; android_extra_info = 18;</code>
     */

    public Builder putAllAndroidExtraInfo(
        java.util.Map<String, String> values) {
      copyOnWrite();
      // Keys already present take the values from values.
      instance.getMutableAndroidExtraInfoMap().putAll(values);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // This is the single entry point the protobuf runtime uses for construction, merging, parsing
    // and parser lookup. Each case handles one MethodToInvoke value, and any other value throws
    // UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh instance with empty strings and shared empty collections. It serves as the
        // target for copies and parses.
        return new Auction();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the two lists and the map in place, after which writes through them throw and
        // mutators must copy first. Strings and nested messages need no step here.
        providersData_.makeImmutable();
        skAdNetworkItems_.makeImmutable();
        androidExtraInfo_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // One pass serves both equality checks and merges, depending on the visitor. Each scalar
        // passes "is set" flags (non-empty, non-zero, true), so a merge keeps this value when
        // other's is unset.
        Visitor visitor = (Visitor) arg0;
        Auction other = (Auction) arg1;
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
        // Uses 0 as the unset number, matching clearPlatform.
        platform_ = visitor.visitInt(platform_ != 0, platform_,
            other.platform_ != 0, other.platform_);
        mediaType_ = visitor.visitString(
            !mediaType_.isEmpty(), mediaType_,
            !other.mediaType_.isEmpty(), other.mediaType_);
        orientation_ = visitor.visitInt(orientation_ != 0, orientation_,
            other.orientation_ != 0, other.orientation_);
        device_ = (Device) visitor.visitMessage(device_, other.device_);
        user_ = (UserData) visitor.visitMessage(user_, other.user_);
        id_ = visitor.visitString(
            !id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        winningBid_ = (Bid) visitor.visitMessage(winningBid_, other.winningBid_);
        // Under a merge the lists are appended; under an equality check they are compared.
        providersData_= visitor.visitList(providersData_, other.providersData_);
        testMode_ = visitor.visitBoolean(testMode_, testMode_,
            other.testMode_, other.testMode_);
        skAdNetworkVersion_ = visitor.visitString(
            !skAdNetworkVersion_.isEmpty(), skAdNetworkVersion_,
            !other.skAdNetworkVersion_.isEmpty(), other.skAdNetworkVersion_);
        applicationVersion_ = visitor.visitString(
            !applicationVersion_.isEmpty(), applicationVersion_,
            !other.applicationVersion_.isEmpty(), other.applicationVersion_);
        skAdNetworkItems_= visitor.visitList(skAdNetworkItems_, other.skAdNetworkItems_);
        extraInfo_ = (ExtraInfo) visitor.visitMessage(extraInfo_, other.extraInfo_);
        androidExtraInfo_= visitor.visitMap(
            androidExtraInfo_, other.internalGetAndroidExtraInfo());
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          // Only a merge combines the presence bits; an equality visit leaves them as they are.
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input, which ends the loop. Each tag packs the field
            // number and wire type as number << 3 | type. For example, 10 is field 1 with type 2
            // (length-delimited) and 40 is field 5 with type 0 (varint).
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown field numbers are skipped and not stored by this loop. skipField returns
                // false on an end-group tag, which also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Invalid UTF-8 throws InvalidProtocolBufferException. A string field seen more
                // than once keeps the last value.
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
              case 40: {
                // The raw number is stored even if Platform has no constant for it, so it survives
                // a round trip.
                int rawValue = input.readEnum();

                platform_ = rawValue;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                mediaType_ = s;
                break;
              }
              case 56: {
                int rawValue = input.readEnum();

                orientation_ = rawValue;
                break;
              }
              case 66: {
                Device.Builder subBuilder = null;
                // If device appears more than once in the input, the occurrences are merged rather
                // than the last replacing the earlier ones, as protobuf requires for message
                // fields.
                if (device_ != null) {
                  subBuilder = device_.toBuilder();
                }
                device_ = input.readMessage(Device.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(device_);
                  device_ = subBuilder.buildPartial();
                }

                break;
              }
              case 74: {
                UserData.Builder subBuilder = null;
                if (user_ != null) {
                  subBuilder = user_.toBuilder();
                }
                user_ = input.readMessage(UserData.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(user_);
                  user_ = subBuilder.buildPartial();
                }

                break;
              }
              case 82: {
                String s = input.readStringRequireUtf8();

                id_ = s;
                break;
              }
              case 90: {
                Bid.Builder subBuilder = null;
                if (winningBid_ != null) {
                  subBuilder = winningBid_.toBuilder();
                }
                winningBid_ = input.readMessage(Bid.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(winningBid_);
                  winningBid_ = subBuilder.buildPartial();
                }

                break;
              }
              case 98: {
                // Each occurrence of tag 98 appends one element. The list is copied first if it is
                // still the shared empty or frozen one.
                if (!providersData_.isModifiable()) {
                  providersData_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(providersData_);
                }
                providersData_.add(
                    input.readMessage(ProviderData.parser(), extensionRegistry));
                break;
              }
              case 104: {

                // Tag 104 is field 13 with varint type; a later occurrence overwrites an earlier
                // one.
                testMode_ = input.readBool();
                break;
              }
              case 114: {
                String s = input.readStringRequireUtf8();

                skAdNetworkVersion_ = s;
                break;
              }
              case 122: {
                String s = input.readStringRequireUtf8();

                applicationVersion_ = s;
                break;
              }
              case 130: {
                // Tag 130 is field 16 with type 2. It takes two bytes on the wire, but readTag
                // returns the decoded value.
                String s = input.readStringRequireUtf8();
                if (!skAdNetworkItems_.isModifiable()) {
                  skAdNetworkItems_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(skAdNetworkItems_);
                }
                skAdNetworkItems_.add(s);
                break;
              }
              case 138: {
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
              case 146: {
                // Tag 146 is field 18 with type 2, and each occurrence holds one key/value entry.
                // A repeated key overwrites the earlier value.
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
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // A checked exception cannot leave dynamicMethod, so it is wrapped, with the partly
          // filled message attached.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Any other I/O failure becomes an InvalidProtocolBufferException with the same message,
          // so callers see one exception type.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return and falls through to here, which is why the switch
      // suppresses "fallthrough". After a parse, the value returned is DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // PARSER is volatile, so a thread reading it without the lock sees either null or a fully
        // built parser. The second check under the lock stops two threads from each creating one.
        if (PARSER == null) {    synchronized (Auction.class) {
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


  private static final Auction DEFAULT_INSTANCE;
  static {
    // The default instance is built once, frozen and shared. Every builder starts from it, the
    // string clear methods read their defaults from it, and it must never be modified.
    Auction defaultInstance = new Auction();
    DEFAULT_INSTANCE = defaultInstance;
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static Auction getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Auction> PARSER;

  public static com.google.protobuf.Parser<Auction> parser() {
    // Goes through GET_PARSER, so the parser is created on first request.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
