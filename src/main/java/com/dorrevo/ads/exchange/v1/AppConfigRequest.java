/*
 * Holds an app configuration request as a protobuf lite message with six fields: four plain
 * strings, a platform enum kept as its raw number, and the string fiu, each tied to the field
 * number in its constant. Callers change fields only through Builder, whose setters call
 * copyOnWrite and then the message's private setters. writeTo and getSerializedSize skip empty
 * strings and a platform equal to PLATFORM_INVALID. The library calls dynamicMethod to create
 * instances and builders, merge two messages, read fields from a CodedInputStream, and get the
 * shared default instance and parser.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.GeneratedMessageLite;

public final class AppConfigRequest extends
    GeneratedMessageLite<AppConfigRequest, AppConfigRequest.Builder> implements
    AppConfigRequestOrBuilder {
  /**
   * Every string field starts as "" and not null, so the isEmpty checks in writeTo,
   * getSerializedSize and VISIT never meet a null. platform_ keeps the int default of 0.
   */
  private AppConfigRequest() {
    publisherId_ = "";
    applicationId_ = "";
    sdkProvider_ = "";
    sdkVersion_ = "";
    fiu_ = "";
  }
  public static final int PUBLISHER_ID_FIELD_NUMBER = 1;
  private String publisherId_;
  /**
   * <code>string publisher_id = 1;</code>
   */
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * <code>string publisher_id = 1;</code>
   */
  public com.google.protobuf.ByteString
      getPublisherIdBytes() {
    // Encodes the stored String to UTF-8 on every call, so each call returns a new ByteString and
    // none is cached.
    return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <code>string publisher_id = 1;</code>
   */
  private void setPublisherId(
      String value) {
    // Rejects null so the field keeps the non-null rule that the isEmpty checks depend on. Callers
    // reach this through Builder, after copyOnWrite has already run.
    if (value == null) {
    throw new NullPointerException();
  }
  
    publisherId_ = value;
  }
  /**
   * <code>string publisher_id = 1;</code>
   */
  private void clearPublisherId() {
    
    // The default instance's value is the "" set in the constructor, so clearing has the same
    // effect as setting an empty string, and writeTo will then leave field 1 out.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <code>string publisher_id = 1;</code>
   */
  private void setPublisherIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Throws IllegalArgumentException if the bytes are not valid UTF-8, so the field never holds a
    // string that readStringRequireUtf8 would reject when it is parsed back.
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();
  }

  public static final int APPLICATION_ID_FIELD_NUMBER = 2;
  private String applicationId_;
  /**
   * <pre>
   * The id of the app.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  public String getApplicationId() {
    return applicationId_;
  }
  /**
   * <pre>
   * The id of the app.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  public com.google.protobuf.ByteString
      getApplicationIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(applicationId_);
  }
  /**
   * <pre>
   * The id of the app.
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
   * The id of the app.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  private void clearApplicationId() {
    
    applicationId_ = getDefaultInstance().getApplicationId();
  }
  /**
   * <pre>
   * The id of the app.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  private void setApplicationIdBytes(
      com.google.protobuf.ByteString value) {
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
   * Name of the sdk provider.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  public String getSdkProvider() {
    return sdkProvider_;
  }
  /**
   * <pre>
   * Name of the sdk provider.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  public com.google.protobuf.ByteString
      getSdkProviderBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkProvider_);
  }
  /**
   * <pre>
   * Name of the sdk provider.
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
   * Name of the sdk provider.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  private void clearSdkProvider() {
    
    sdkProvider_ = getDefaultInstance().getSdkProvider();
  }
  /**
   * <pre>
   * Name of the sdk provider.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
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
   * Version of the sdk.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  public String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * <pre>
   * Version of the sdk.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  public com.google.protobuf.ByteString
      getSdkVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * <pre>
   * Version of the sdk.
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
   * Version of the sdk.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  private void clearSdkVersion() {
    
    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * <pre>
   * Version of the sdk.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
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
  /**
   * Holds the raw wire number and not a Platform, so numbers this build's Platform does not know
   * survive a parse and reserialize unchanged.
   */
  private int platform_;
  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  public int getPlatformValue() {
    return platform_;
  }
  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  public Platform getPlatform() {
    // forNumber returns null for an unknown number, and that case is mapped to UNRECOGNIZED. Call
    // getPlatformValue to see the actual number, for example when a newer sender used a value this
    // enum lacks.
    Platform result = Platform.forNumber(platform_);
    return result == null ? Platform.UNRECOGNIZED : result;
  }
  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  private void setPlatformValue(int value) {
      // Stores any int without checking it against Platform, so getPlatform can later return
      // UNRECOGNIZED for a value set here.
      platform_ = value;
  }
  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  private void setPlatform(Platform value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    platform_ = value.getNumber();
  }
  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  private void clearPlatform() {
    
    // Resets to the raw number 0. VISIT also treats 0 as "unset".
    platform_ = 0;
  }

  public static final int FIU_FIELD_NUMBER = 6;
  private String fiu_;
  /**
   * <code>string fiu = 6;</code>
   */
  public String getFiu() {
    return fiu_;
  }
  /**
   * <code>string fiu = 6;</code>
   */
  public com.google.protobuf.ByteString
      getFiuBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(fiu_);
  }
  /**
   * <code>string fiu = 6;</code>
   */
  private void setFiu(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    fiu_ = value;
  }
  /**
   * <code>string fiu = 6;</code>
   */
  private void clearFiu() {
    
    fiu_ = getDefaultInstance().getFiu();
  }
  /**
   * <code>string fiu = 6;</code>
   */
  private void setFiuBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    fiu_ = value.toStringUtf8();
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Writes fields in ascending field-number order and skips empty strings, so an all-empty
    // message serializes to zero bytes. This method and getSerializedSize must check the same
    // conditions, or the size they report would not match the bytes written.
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
    // The platform is written only when it differs from PLATFORM_INVALID's number. Any other
    // value, including one outside the enum set through setPlatformValue, is written as a varint.
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      output.writeEnum(5, platform_);
    }
    if (!fiu_.isEmpty()) {
      output.writeString(6, getFiu());
    }
  }

  public int getSerializedSize() {
    // The library's memo field holds -1 until the first computation. Reusing the size is sound
    // because a message never changes after it is handed out: Builder copies before it mutates.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!publisherId_.isEmpty()) {
      // Each string adds its tag, its length varint and its UTF-8 bytes. For example, publisherId
      // "abc" adds 1 + 1 + 3 = 5 bytes, because field 1 fits in a one-byte tag and length 3 fits
      // in one byte.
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
    if (!fiu_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getFiu());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload passes DEFAULT_INSTANCE to the library, which uses it as a template to
   * create a new mutable instance and fill it through MERGE_FROM_STREAM.
   */
  public static AppConfigRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AppConfigRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppConfigRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AppConfigRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppConfigRequest parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppConfigRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then parses just that many bytes, so several messages
   * can be read one after another from the same stream.
   */
  public static AppConfigRequest parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AppConfigRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppConfigRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AppConfigRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // toBuilder on the shared default instance gives a builder whose instance is copied on its
    // first setter call, so DEFAULT_INSTANCE itself is never changed.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(AppConfigRequest prototype) {
    // mergeFrom runs the VISIT case with the library's merge visitor, so each non-empty string and
    // nonzero platform in prototype replaces the empty builder value.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each setter and clear calls copyOnWrite before it touches instance, so a message already
   * returned by build() is not changed afterward. The getters read instance directly without
   * copying.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AppConfigRequest, Builder> implements
      AppConfigRequestOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.AppConfigRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string publisher_id = 1;</code>
     */
    public String getPublisherId() {
      return instance.getPublisherId();
    }
    /**
     * <code>string publisher_id = 1;</code>
     */
    public com.google.protobuf.ByteString
        getPublisherIdBytes() {
      return instance.getPublisherIdBytes();
    }
    /**
     * <code>string publisher_id = 1;</code>
     */
    public Builder setPublisherId(
        String value) {
      copyOnWrite();
      // The null check is in the message's private setter, so a null value throws here, after
      // copyOnWrite has already run.
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <code>string publisher_id = 1;</code>
     */
    public Builder clearPublisherId() {
      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <code>string publisher_id = 1;</code>
     */
    public Builder setPublisherIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * The id of the app.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public String getApplicationId() {
      return instance.getApplicationId();
    }
    /**
     * <pre>
     * The id of the app.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public com.google.protobuf.ByteString
        getApplicationIdBytes() {
      return instance.getApplicationIdBytes();
    }
    /**
     * <pre>
     * The id of the app.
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
     * The id of the app.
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
     * The id of the app.
     * </pre>
     *
     * <code>string application_id = 2;</code>
     */
    public Builder setApplicationIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setApplicationIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Name of the sdk provider.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public String getSdkProvider() {
      return instance.getSdkProvider();
    }
    /**
     * <pre>
     * Name of the sdk provider.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public com.google.protobuf.ByteString
        getSdkProviderBytes() {
      return instance.getSdkProviderBytes();
    }
    /**
     * <pre>
     * Name of the sdk provider.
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
     * Name of the sdk provider.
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
     * Name of the sdk provider.
     * </pre>
     *
     * <code>string sdk_provider = 3;</code>
     */
    public Builder setSdkProviderBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSdkProviderBytes(value);
      return this;
    }

    /**
     * <pre>
     * Version of the sdk.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public String getSdkVersion() {
      return instance.getSdkVersion();
    }
    /**
     * <pre>
     * Version of the sdk.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public com.google.protobuf.ByteString
        getSdkVersionBytes() {
      return instance.getSdkVersionBytes();
    }
    /**
     * <pre>
     * Version of the sdk.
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
     * Version of the sdk.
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
     * Version of the sdk.
     * </pre>
     *
     * <code>string sdk_version = 4;</code>
     */
    public Builder setSdkVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSdkVersionBytes(value);
      return this;
    }

    /**
     * <code>.ads.exchange.v1.Platform platform = 5;</code>
     */
    public int getPlatformValue() {
      return instance.getPlatformValue();
    }
    /**
     * <code>.ads.exchange.v1.Platform platform = 5;</code>
     */
    public Builder setPlatformValue(int value) {
      copyOnWrite();
      // Passes the raw number through without checking it, unlike setPlatform, which takes its
      // number from a Platform constant.
      instance.setPlatformValue(value);
      return this;
    }
    /**
     * <code>.ads.exchange.v1.Platform platform = 5;</code>
     */
    public Platform getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <code>.ads.exchange.v1.Platform platform = 5;</code>
     */
    public Builder setPlatform(Platform value) {
      copyOnWrite();
      instance.setPlatform(value);
      return this;
    }
    /**
     * <code>.ads.exchange.v1.Platform platform = 5;</code>
     */
    public Builder clearPlatform() {
      copyOnWrite();
      instance.clearPlatform();
      return this;
    }

    /**
     * <code>string fiu = 6;</code>
     */
    public String getFiu() {
      return instance.getFiu();
    }
    /**
     * <code>string fiu = 6;</code>
     */
    public com.google.protobuf.ByteString
        getFiuBytes() {
      return instance.getFiuBytes();
    }
    /**
     * <code>string fiu = 6;</code>
     */
    public Builder setFiu(
        String value) {
      copyOnWrite();
      instance.setFiu(value);
      return this;
    }
    /**
     * <code>string fiu = 6;</code>
     */
    public Builder clearFiu() {
      copyOnWrite();
      instance.clearFiu();
      return this;
    }
    /**
     * <code>string fiu = 6;</code>
     */
    public Builder setFiuBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFiuBytes(value);
      return this;
    }
  }
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Creates a blank, mutable instance that the parse and merge paths fill in. The private
        // constructor sets its defaults.
        return new AppConfigRequest();
      }
      case IS_INITIALIZED: {
        // A non-null answer means the message is initialized. This message declares no required
        // fields, so the default instance is always a valid answer.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing needs freezing, because every field is an immutable String or an int.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        AppConfigRequest other = (AppConfigRequest) arg1;
        // Each visitString call receives whether this and other hold a non-empty value, together
        // with both values. The visitor decides the result: with the merge visitor, a non-empty
        // value from other replaces this one, and an empty one leaves this one unchanged.
        publisherId_ = visitor.visitString(!publisherId_.isEmpty(), publisherId_,
            !other.publisherId_.isEmpty(), other.publisherId_);
        applicationId_ = visitor.visitString(!applicationId_.isEmpty(), applicationId_,
            !other.applicationId_.isEmpty(), other.applicationId_);
        sdkProvider_ = visitor.visitString(!sdkProvider_.isEmpty(), sdkProvider_,
            !other.sdkProvider_.isEmpty(), other.sdkProvider_);
        sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
        // The platform counts as present only when it is nonzero, so merging a message whose
        // platform is 0 does not overwrite a value already set here.
        platform_ = visitor.visitInt(platform_ != 0, platform_,
            other.platform_ != 0, other.platform_);
        fiu_ = visitor.visitString(!fiu_.isEmpty(), fiu_,
            !other.fiu_.isEmpty(), other.fiu_);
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
        boolean done = false;
        try {
          while (!done) {
            // Each tag is the field number shifted left by three bits, combined with the wire
            // type. For example, field 1 as length-delimited is (1 << 3) | 2 = 10, and field 5 as
            // a varint is (5 << 3) | 0 = 40. A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not kept, so reserializing drops them. skipField
                // returns false on an end-group tag, which also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Fails with InvalidProtocolBufferException on malformed UTF-8. If a field appears
                // more than once, the last value read wins.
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
                int rawValue = input.readEnum();

                // Stores the raw number even when Platform has no constant for it, so getPlatform
                // reports UNRECOGNIZED and getPlatformValue keeps the number.
                platform_ = rawValue;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                fiu_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // dynamicMethod cannot throw checked exceptions, so the parse error is wrapped in a
          // RuntimeException. setUnfinishedMessage attaches this partly filled instance for
          // callers that want the fields read before the error.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // A plain IOException from the stream is turned into an InvalidProtocolBufferException
          // with the same message, so callers see one exception type for any failure during a
          // read.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return or break after its try, so a parse that completes falls
      // through to this case and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER lets threads skip the lock once the parser
        // exists, and the second null check under the class lock ensures only one parser is
        // created.
        if (PARSER == null) {    synchronized (AppConfigRequest.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<AppConfigRequest>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }
  private static final AppConfigRequest DEFAULT_INSTANCE;
  static {
    // Created once at class load and made immutable at once, so it can be shared by
    // getDefaultInstance, the clear methods, the parsers and every new builder.
    DEFAULT_INSTANCE = new AppConfigRequest();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static AppConfigRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AppConfigRequest> PARSER;

  public static com.google.protobuf.Parser<AppConfigRequest> parser() {
    // Reaches the GET_PARSER case through the library, so the first call creates the parser
    // lazily.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
