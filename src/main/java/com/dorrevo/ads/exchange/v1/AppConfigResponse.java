/*
 * Holds an application's configuration reply as a protobuf-lite message with four text fields and
 * one nested RealTimeBidding message, and converts it to and from the protobuf wire format.
 * Callers build values through the nested Builder, whose setters call copyOnWrite and then the
 * private mutators of this class. The static parse methods all hand the immutable DEFAULT_INSTANCE
 * to the library, which calls back into dynamicMethod to create, fill and parse instances.
 * Serialization skips empty strings and an absent nested message, and getSerializedSize caches its
 * total.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.GeneratedMessageLite;

public final class AppConfigResponse extends
    GeneratedMessageLite<AppConfigResponse, AppConfigResponse.Builder> implements
    // @@protoc_insertion_point(message_implements:AppConfigResponse)
    AppConfigResponseOrBuilder {
  /**
   * All four strings start empty rather than null, so the isEmpty checks in writeTo,
   * getSerializedSize and dynamicMethod need no null guards; realTimeBidding_ is left null to mean
   * absent.
   */
  private AppConfigResponse() {
    publisherId_ = "";
    applicationId_ = "";
    sdkProvider_ = "";
    sdkVersion_ = "";
  }
  /**
   * Wire field number for publisher_id; the read loop matches it as tag 10, which is 1 shifted
   * left three bits plus wire type 2 for length-delimited data.
   */
  public static final int PUBLISHER_ID_FIELD_NUMBER = 1;
  private String publisherId_;
  /**
   * <code>string publisher_id = 1;</code>
   * @return The publisherId.
   */
  @java.lang.Override
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * <code>string publisher_id = 1;</code>
   * @return The bytes for publisherId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getPublisherIdBytes() {
    // Encodes the stored String into a new UTF-8 ByteString on each call, so repeated calls repeat
    // the encoding work.
    return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <code>string publisher_id = 1;</code>
   * @param value The publisherId to set.
   */
  private void setPublisherId(
      String value) {
    // Null is refused because the empty string is the stored form of an unset field, and the
    // serialization code calls isEmpty on the value directly.
    if (value == null) { throw new NullPointerException(); }

    publisherId_ = value;
  }
  /**
   * <code>string publisher_id = 1;</code>
   */
  private void clearPublisherId() {

    // The default instance holds the empty string set in the constructor, so after clearing, the
    // field cannot be told apart from one never set and writeTo omits it.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <code>string publisher_id = 1;</code>
   * @param value The bytes for publisherId to set.
   */
  private void setPublisherIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    // Throws instead of storing text decoded from bytes that are not valid UTF-8, so the field
    // always holds text that writes back out unchanged.
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();

  }

  /**
   * Read back from the wire as tag 18, which is 2 << 3 | 2.
   */
  public static final int APPLICATION_ID_FIELD_NUMBER = 2;
  private String applicationId_;
  /**
   * <code>string application_id = 2;</code>
   * @return The applicationId.
   */
  @java.lang.Override
  public String getApplicationId() {
    return applicationId_;
  }
  /**
   * <code>string application_id = 2;</code>
   * @return The bytes for applicationId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getApplicationIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(applicationId_);
  }
  /**
   * <code>string application_id = 2;</code>
   * @param value The applicationId to set.
   */
  private void setApplicationId(
      String value) {
    if (value == null) { throw new NullPointerException(); }

    applicationId_ = value;
  }
  /**
   * <code>string application_id = 2;</code>
   */
  private void clearApplicationId() {

    applicationId_ = getDefaultInstance().getApplicationId();
  }
  /**
   * <code>string application_id = 2;</code>
   * @param value The bytes for applicationId to set.
   */
  private void setApplicationIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    checkByteStringIsUtf8(value);
    applicationId_ = value.toStringUtf8();

  }

  public static final int SDK_PROVIDER_FIELD_NUMBER = 3;
  private String sdkProvider_;
  /**
   * <code>string sdk_provider = 3;</code>
   * @return The sdkProvider.
   */
  @java.lang.Override
  public String getSdkProvider() {
    return sdkProvider_;
  }
  /**
   * <code>string sdk_provider = 3;</code>
   * @return The bytes for sdkProvider.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getSdkProviderBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkProvider_);
  }
  /**
   * <code>string sdk_provider = 3;</code>
   * @param value The sdkProvider to set.
   */
  private void setSdkProvider(
      String value) {
    if (value == null) { throw new NullPointerException(); }

    sdkProvider_ = value;
  }
  /**
   * <code>string sdk_provider = 3;</code>
   */
  private void clearSdkProvider() {

    sdkProvider_ = getDefaultInstance().getSdkProvider();
  }
  /**
   * <code>string sdk_provider = 3;</code>
   * @param value The bytes for sdkProvider to set.
   */
  private void setSdkProviderBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    checkByteStringIsUtf8(value);
    sdkProvider_ = value.toStringUtf8();

  }

  public static final int SDK_VERSION_FIELD_NUMBER = 4;
  private String sdkVersion_;
  /**
   * <code>string sdk_version = 4;</code>
   * @return The sdkVersion.
   */
  @java.lang.Override
  public String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * <code>string sdk_version = 4;</code>
   * @return The bytes for sdkVersion.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getSdkVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * <code>string sdk_version = 4;</code>
   * @param value The sdkVersion to set.
   */
  private void setSdkVersion(
      String value) {
    if (value == null) { throw new NullPointerException(); }

    sdkVersion_ = value;
  }
  /**
   * <code>string sdk_version = 4;</code>
   */
  private void clearSdkVersion() {

    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * <code>string sdk_version = 4;</code>
   * @param value The bytes for sdkVersion to set.
   */
  private void setSdkVersionBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    checkByteStringIsUtf8(value);
    sdkVersion_ = value.toStringUtf8();

  }

  public static final int REAL_TIME_BIDDING_FIELD_NUMBER = 5;
  /**
   * Null means the nested message is absent; hasRealTimeBidding reports that directly, while the
   * getter substitutes the default instance so callers never receive null.
   */
  private RealTimeBidding realTimeBidding_;
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  @java.lang.Override
  public boolean hasRealTimeBidding() {
    return realTimeBidding_ != null;
  }
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  @java.lang.Override
  public RealTimeBidding getRealTimeBidding() {
    return realTimeBidding_ == null ? RealTimeBidding.getDefaultInstance() : realTimeBidding_;
  }
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  private void setRealTimeBidding(RealTimeBidding value) {
    if (value == null) {
      throw new NullPointerException();
    }
    realTimeBidding_ = value;

    }
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  private void setRealTimeBidding(
      RealTimeBidding.Builder builderForValue) {
    // Builds the passed builder at call time, so later changes to that builder do not reach this
    // field; a null builder throws NullPointerException from the build call.
    realTimeBidding_ = builderForValue.build();

  }
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  private void mergeRealTimeBidding(RealTimeBidding value) {
    // When a non-default message is already stored, the fields set in value are laid over it with
    // buildPartial, so values from both survive; an absent or default current message is simply
    // replaced by value.
    if (realTimeBidding_ != null &&
        realTimeBidding_ != RealTimeBidding.getDefaultInstance()) {
      realTimeBidding_ =
        RealTimeBidding.newBuilder(realTimeBidding_).mergeFrom(value).buildPartial();
    } else {
      realTimeBidding_ = value;
    }

  }
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  private void clearRealTimeBidding() {  realTimeBidding_ = null;

  }

  /**
   * Writes fields in ascending number order and omits empty strings, following proto3 defaults;
   * the conditions here must match getSerializedSize exactly or the computed size will disagree
   * with the bytes written.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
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
    // Presence is tracked by null, not by content, so a RealTimeBidding that was set but has no
    // fields of its own is still written.
    if (realTimeBidding_ != null) {
      output.writeMessage(5, getRealTimeBidding());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first call; afterwards the stored total is returned
    // without recomputation, which depends on the message no longer changing.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!publisherId_.isEmpty()) {
      // Each string costs one tag byte, a varint length and its UTF-8 bytes: a publisherId of
      // "abc" adds 1 + 1 + 3 = 5.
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
    // A set but empty nested message still costs 2 bytes here: its tag and a zero length prefix.
    if (realTimeBidding_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, getRealTimeBidding());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload passes DEFAULT_INSTANCE so the library can obtain a fresh mutable
   * instance through dynamicMethod and fill it via the MERGE_FROM_STREAM branch.
   */
  public static AppConfigResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppConfigResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppConfigResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppConfigResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppConfigResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppConfigResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then only that many bytes as the message, so several
   * messages can be read one after another from a single stream.
   */
  public static AppConfigResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AppConfigResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppConfigResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppConfigResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts a builder from the empty default instance.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(AppConfigResponse prototype) {
    // Copies the present fields of prototype into a fresh builder through the VISIT branch of
    // dynamicMethod: non-empty strings overwrite and the nested message is combined by
    // visitMessage.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code AppConfigResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AppConfigResponse, Builder> implements
      // @@protoc_insertion_point(builder_implements:AppConfigResponse)
      AppConfigResponseOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.AppConfigResponse.newBuilder()
    private Builder() {
      // Ties the builder to DEFAULT_INSTANCE; the base class supplies the instance field that
      // every getter and setter below works on.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string publisher_id = 1;</code>
     * @return The publisherId.
     */
    @java.lang.Override
    public String getPublisherId() {
      // Getters read straight from the builder's current instance, so they reflect every setter
      // called so far.
      return instance.getPublisherId();
    }
    /**
     * <code>string publisher_id = 1;</code>
     * @return The bytes for publisherId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPublisherIdBytes() {
      return instance.getPublisherIdBytes();
    }
    /**
     * <code>string publisher_id = 1;</code>
     * @param value The publisherId to set.
     * @return This builder for chaining.
     */
    public Builder setPublisherId(
        String value) {
      // copyOnWrite must run before the mutation so a message already returned by build() is not
      // altered by later calls on this builder.
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <code>string publisher_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearPublisherId() {
      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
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
     * <code>string application_id = 2;</code>
     * @return The applicationId.
     */
    @java.lang.Override
    public String getApplicationId() {
      return instance.getApplicationId();
    }
    /**
     * <code>string application_id = 2;</code>
     * @return The bytes for applicationId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getApplicationIdBytes() {
      return instance.getApplicationIdBytes();
    }
    /**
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
     * <code>string application_id = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearApplicationId() {
      copyOnWrite();
      instance.clearApplicationId();
      return this;
    }
    /**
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
     * <code>string sdk_provider = 3;</code>
     * @return The sdkProvider.
     */
    @java.lang.Override
    public String getSdkProvider() {
      return instance.getSdkProvider();
    }
    /**
     * <code>string sdk_provider = 3;</code>
     * @return The bytes for sdkProvider.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSdkProviderBytes() {
      return instance.getSdkProviderBytes();
    }
    /**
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
     * <code>string sdk_provider = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearSdkProvider() {
      copyOnWrite();
      instance.clearSdkProvider();
      return this;
    }
    /**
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
     * <code>string sdk_version = 4;</code>
     * @return The sdkVersion.
     */
    @java.lang.Override
    public String getSdkVersion() {
      return instance.getSdkVersion();
    }
    /**
     * <code>string sdk_version = 4;</code>
     * @return The bytes for sdkVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSdkVersionBytes() {
      return instance.getSdkVersionBytes();
    }
    /**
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
     * <code>string sdk_version = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearSdkVersion() {
      copyOnWrite();
      instance.clearSdkVersion();
      return this;
    }
    /**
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
     * <code>.RealTimeBidding real_time_bidding = 5;</code>
     */
    @java.lang.Override
    public boolean hasRealTimeBidding() {
      return instance.hasRealTimeBidding();
    }
    /**
     * <code>.RealTimeBidding real_time_bidding = 5;</code>
     */
    @java.lang.Override
    public RealTimeBidding getRealTimeBidding() {
      return instance.getRealTimeBidding();
    }
    /**
     * <code>.RealTimeBidding real_time_bidding = 5;</code>
     */
    public Builder setRealTimeBidding(RealTimeBidding value) {
      copyOnWrite();
      // A null value makes the private setter throw NullPointerException, after copyOnWrite has
      // already run.
      instance.setRealTimeBidding(value);
      return this;
      }
    /**
     * <code>.RealTimeBidding real_time_bidding = 5;</code>
     */
    public Builder setRealTimeBidding(
        RealTimeBidding.Builder builderForValue) {
      copyOnWrite();
      instance.setRealTimeBidding(builderForValue);
      return this;
    }
    /**
     * <code>.RealTimeBidding real_time_bidding = 5;</code>
     */
    public Builder mergeRealTimeBidding(RealTimeBidding value) {
      copyOnWrite();
      // Unlike setRealTimeBidding, this combines value with any message the builder already holds,
      // following the rules of the private mergeRealTimeBidding.
      instance.mergeRealTimeBidding(value);
      return this;
    }
    /**
     * <code>.RealTimeBidding real_time_bidding = 5;</code>
     */
    public Builder clearRealTimeBidding() {  copyOnWrite();
      instance.clearRealTimeBidding();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:AppConfigResponse)
  }
  /**
   * Single entry point through which the base class asks for instances, builders, merging, parsing
   * and the parser; each MethodToInvoke constant selects one branch, and a constant with no branch
   * reaches the UnsupportedOperationException at the end.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh mutable instance with empty strings and no nested message, which parsing and
        // builders then fill.
        return new AppConfigResponse();
      }
      case IS_INITIALIZED: {
        // No field is required, so no check is made and a non-null value is returned.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing needs freezing: this message has no repeated or map field, so the branch only
        // returns.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // arg0 is the visitor that decides how each pair of values combines, arg1 the other
        // message; a string counts as present when non-empty, and visitMessage receives the nested
        // messages as they are, with null meaning absent.
        Visitor visitor = (Visitor) arg0;
        AppConfigResponse other = (AppConfigResponse) arg1;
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
        realTimeBidding_ = (RealTimeBidding) visitor.visitMessage(realTimeBidding_, other.realTimeBidding_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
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
            // readTag returns the field number shifted left three bits plus the wire type, or 0 at
            // the end of input, which case 0 turns into leaving the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                String s = input.readStringRequireUtf8();

                // A repeated occurrence of field 1 overwrites the earlier value, so the last one
                // in the stream wins; the other string fields behave the same way.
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
                // If field 5 appears twice, the first message is turned into a builder and the
                // second, once read, is merged into it, so both occurrences combine instead of the
                // later one replacing the earlier.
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
              default: {
                // Unknown tags are skipped and not stored in this object; skipField returns false
                // on an end-group tag, which also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Both exception kinds are wrapped in RuntimeException with this partly filled message
          // attached, because dynamicMethod declares no checked exceptions.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // A plain IOException is first turned into an InvalidProtocolBufferException carrying
          // its message, so the wrapped cause has one type either way.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // After a successful parse, MERGE_FROM_STREAM falls into this branch and returns
        // DEFAULT_INSTANCE; the parsed values live in the instance dynamicMethod was called on,
        // not in this return value.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER is read once without a lock and again inside
        // the class lock, so only one parser is stored even when threads race here.
        com.google.protobuf.Parser<AppConfigResponse> parser = PARSER;
        if (parser == null) {
          synchronized (AppConfigResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AppConfigResponse>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:AppConfigResponse)
  private static final AppConfigResponse DEFAULT_INSTANCE;

  static {
    // The shared default is built once at class load and made immutable, since it backs
    // getDefaultInstance, the string clear methods, newBuilder and every parse call.
    DEFAULT_INSTANCE = new AppConfigResponse();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static AppConfigResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Filled lazily by the GET_PARSER branch; volatile so a parser written under the lock is seen
   * fully by threads that read it without locking.
   */
  private static volatile com.google.protobuf.Parser<AppConfigResponse> PARSER;

  public static com.google.protobuf.Parser<AppConfigResponse> parser() {
    // Goes through getParserForType, which the base class answers via the GET_PARSER branch of
    // dynamicMethod.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
