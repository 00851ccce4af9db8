/*
 * Holds a lite protocol buffer message with an optional app_id wrapper, a repeated list of zone ID
 * strings and two optional zone ID wrappers, and converts it to and from the wire format. Callers
 * read the message through public getters. Its private mutators are called only from the nested
 * Builder, which calls copyOnWrite() before each change so that a message already returned by
 * build() keeps its values. The protobuf runtime drives creation, freezing, merging and stream
 * parsing through dynamicMethod. One frozen DEFAULT_INSTANCE is the prototype for builders and
 * parsers, and the value unset getters fall back to.
 */
package com.qualevio.v1;

public final class AdColony extends
    com.google.protobuf.GeneratedMessageLite<
        AdColony, AdColony.Builder> implements
    AdColonyOrBuilder {
  private AdColony() {
  }
  private int bitField0_;
  public static final int APP_ID_FIELD_NUMBER = 1;
  /**
   * Null means app_id is absent: hasAppId tests for null, and getAppId then returns the empty
   * StringValue default rather than null, so only hasAppId tells unset apart from an empty string.
   */
  private com.google.protobuf.StringValue appId_;
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  @java.lang.Override
  public boolean hasAppId() {
    return appId_ != null;
  }
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  @java.lang.Override
  public com.google.protobuf.StringValue getAppId() {
    return appId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appId_;
  }
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void setAppId(com.google.protobuf.StringValue value) {
    // Null is refused, so only clearAppId can make the field absent and null stays the sole marker
    // of "not set".
    if (value == null) {
      throw new NullPointerException();
    }
    appId_ = value;
    
    }
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void setAppId(
      com.google.protobuf.StringValue.Builder builderForValue) {
    // The builder is built at once, so later edits to that builder do not reach this field.
    appId_ = builderForValue.build();
    
  }
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void mergeAppId(com.google.protobuf.StringValue value) {
    // Merges only into a real existing value. If the field holds "a" and value holds "b", the
    // result is "b", but a value holding the empty string leaves "a", because a proto3 string
    // merges only when non-empty. When the field is unset or holds the default instance, value
    // replaces it outright.
    if (appId_ != null &&
        appId_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      appId_ =
        com.google.protobuf.StringValue.newBuilder(appId_).mergeFrom(value).buildPartial();
    } else {
      appId_ = value;
    }
    
  }
  /**
   * <pre>
   *the application ID.
   * </pre>
   *
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void clearAppId() {  appId_ = null;
    
  }

  public static final int ZONE_IDS_FIELD_NUMBER = 2;
  /**
   * Starts as the shared empty list; every write goes through ensureZoneIdsIsMutable first, so
   * that shared list is never changed in place.
   */
  private com.google.protobuf.Internal.ProtobufList<String> zoneIds_ =
      emptyProtobufList();
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  @java.lang.Override
  public java.util.List<String>
      getZoneIdsList() {
    // Returns the stored list itself, not a copy.
    return zoneIds_;
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  @java.lang.Override
  public int getZoneIdsCount() {
    return zoneIds_.size();
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  @java.lang.Override
  public String getZoneIds(int index) {
    return zoneIds_.get(index);
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getZoneIdsBytes(int index) {
    // Encodes the stored String to UTF-8 on every call, so each call yields a new ByteString.
    return com.google.protobuf.ByteString.copyFromUtf8(
        zoneIds_.get(index));
  }
  /**
   * Swaps in a modifiable copy when the current list is the shared empty list or was frozen by
   * MAKE_IMMUTABLE; each zone ID mutator below calls this before writing.
   */
  private void ensureZoneIdsIsMutable() {
    if (!zoneIds_.isModifiable()) {
      zoneIds_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(zoneIds_);
    }
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  private void setZoneIds(
      int index, String value) {
    // The null check runs before the list is copied or touched, so a refused call leaves the list
    // as it was.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureZoneIdsIsMutable();
    zoneIds_.set(index, value);
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  private void addZoneIds(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureZoneIdsIsMutable();
    zoneIds_.add(value);
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  private void addAllZoneIds(
      Iterable<String> values) {
    ensureZoneIdsIsMutable();
    // Appends the values in iteration order once the list is modifiable.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, zoneIds_);
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  private void clearZoneIds() {
    // Points back at the shared empty list instead of clearing in place, so no copy is made; the
    // next add triggers a fresh mutable copy.
    zoneIds_ = emptyProtobufList();
  }
  /**
   * <pre>
   *the zone IDs.
   * </pre>
   *
   * <code>repeated string zone_ids = 2;</code>
   */
  private void addZoneIdsBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Rejects bytes that are not valid UTF-8 before any change, so bad input leaves the list
    // untouched; what is stored is the decoded String, not the bytes.
    checkByteStringIsUtf8(value);
    ensureZoneIdsIsMutable();
    zoneIds_.add(value.toStringUtf8());
  }

  public static final int INTERSTITIAL_ZONE_ID_FIELD_NUMBER = 3;
  /**
   * As with appId_, null marks interstitial_zone_id as absent, and the getter falls back to the
   * empty default.
   */
  private com.google.protobuf.StringValue interstitialZoneId_;
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  @java.lang.Override
  public boolean hasInterstitialZoneId() {
    return interstitialZoneId_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  @java.lang.Override
  public com.google.protobuf.StringValue getInterstitialZoneId() {
    return interstitialZoneId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : interstitialZoneId_;
  }
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  private void setInterstitialZoneId(com.google.protobuf.StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    interstitialZoneId_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  private void setInterstitialZoneId(
      com.google.protobuf.StringValue.Builder builderForValue) {
    interstitialZoneId_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  private void mergeInterstitialZoneId(com.google.protobuf.StringValue value) {
    // Same rule as mergeAppId: merge into an existing non-default value, otherwise replace it with
    // value.
    if (interstitialZoneId_ != null &&
        interstitialZoneId_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      interstitialZoneId_ =
        com.google.protobuf.StringValue.newBuilder(interstitialZoneId_).mergeFrom(value).buildPartial();
    } else {
      interstitialZoneId_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
   */
  private void clearInterstitialZoneId() {  interstitialZoneId_ = null;
    
  }

  public static final int REWARDED_VIDEO_ZONE_ID_FIELD_NUMBER = 4;
  /**
   * Null marks rewarded_video_zone_id as absent.
   */
  private com.google.protobuf.StringValue rewardedVideoZoneId_;
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  @java.lang.Override
  public boolean hasRewardedVideoZoneId() {
    return rewardedVideoZoneId_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  @java.lang.Override
  public com.google.protobuf.StringValue getRewardedVideoZoneId() {
    return rewardedVideoZoneId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : rewardedVideoZoneId_;
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  private void setRewardedVideoZoneId(com.google.protobuf.StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    rewardedVideoZoneId_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  private void setRewardedVideoZoneId(
      com.google.protobuf.StringValue.Builder builderForValue) {
    rewardedVideoZoneId_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  private void mergeRewardedVideoZoneId(com.google.protobuf.StringValue value) {
    // Same merge-or-replace rule as mergeAppId.
    if (rewardedVideoZoneId_ != null &&
        rewardedVideoZoneId_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      rewardedVideoZoneId_ =
        com.google.protobuf.StringValue.newBuilder(rewardedVideoZoneId_).mergeFrom(value).buildPartial();
    } else {
      rewardedVideoZoneId_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
   */
  private void clearRewardedVideoZoneId() {  rewardedVideoZoneId_ = null;
    
  }

  /**
   * Writes fields in ascending field-number order. A wrapper is written whenever it is non-null,
   * even if it holds an empty string, so presence survives a round trip. Each zone ID becomes its
   * own field-2 entry.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (appId_ != null) {
      output.writeMessage(1, getAppId());
    }
    for (int i = 0; i < zoneIds_.size(); i++) {
      output.writeString(2, zoneIds_.get(i));
    }
    if (interstitialZoneId_ != null) {
      output.writeMessage(3, getInterstitialZoneId());
    }
    if (rewardedVideoZoneId_ != null) {
      output.writeMessage(4, getRewardedVideoZoneId());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // A cached value of -1 means the size has not been computed yet; otherwise the stored size is
    // returned without walking the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (appId_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getAppId());
    }
    {
      // Example: zone IDs "ab" and "cde" give dataSize (1+2)+(1+3) = 7, one length byte plus the
      // characters for each, and the two tag bytes bring the addition to 9.
      int dataSize = 0;
      for (int i = 0; i < zoneIds_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeStringSizeNoTag(zoneIds_.get(i));
      }
      size += dataSize;
      // one tag byte per zone id
      size += 1 * getZoneIdsList().size();
    }
    if (interstitialZoneId_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getInterstitialZoneId());
    }
    if (rewardedVideoZoneId_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getRewardedVideoZoneId());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static AdColony parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Each parseFrom overload passes DEFAULT_INSTANCE to the runtime as the prototype; the runtime
    // fills a new instance through dynamicMethod.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AdColony parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdColony parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AdColony parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AdColony parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AdColony parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AdColony parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first, so several messages can be read one after another from
    // the same stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AdColony parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AdColony parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AdColony parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default, so every field of the new builder is unset.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(AdColony prototype) {
    // Merges prototype into an empty builder, so the builder's fields end up matching prototype's.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Edits a private AdColony held in instance. Reads delegate straight to it; each write calls
   * copyOnWrite() and then the matching private mutator, and returns this so calls can chain.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AdColony, Builder> implements
      AdColonyOrBuilder {
    // Construct using com.qualevio.v1.AdColony.newBuilder()
    private Builder() {
      // Hands DEFAULT_INSTANCE to the base Builder as the prototype for the message being edited.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     *the application ID.
     * </pre>
     *
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    @java.lang.Override
    public boolean hasAppId() {
      return instance.hasAppId();
    }
    /**
     * <pre>
     *the application ID.
     * </pre>
     *
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.StringValue getAppId() {
      return instance.getAppId();
    }
    /**
     * <pre>
     *the application ID.
     * </pre>
     *
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder setAppId(com.google.protobuf.StringValue value) {
      // copyOnWrite() must come before the change so that a message already returned by build()
      // keeps its values.
      copyOnWrite();
      instance.setAppId(value);
      return this;
      }
    /**
     * <pre>
     *the application ID.
     * </pre>
     *
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder setAppId(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setAppId(builderForValue);
      return this;
    }
    /**
     * <pre>
     *the application ID.
     * </pre>
     *
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder mergeAppId(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeAppId(value);
      return this;
    }
    /**
     * <pre>
     *the application ID.
     * </pre>
     *
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder clearAppId() {  copyOnWrite();
      instance.clearAppId();
      return this;
    }

    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    @java.lang.Override
    public java.util.List<String>
        getZoneIdsList() {
      // Wrapped read-only so callers cannot change the list without going through copyOnWrite().
      return java.util.Collections.unmodifiableList(
          instance.getZoneIdsList());
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    @java.lang.Override
    public int getZoneIdsCount() {
      return instance.getZoneIdsCount();
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    @java.lang.Override
    public String getZoneIds(int index) {
      return instance.getZoneIds(index);
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getZoneIdsBytes(int index) {
      return instance.getZoneIdsBytes(index);
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    public Builder setZoneIds(
        int index, String value) {
      copyOnWrite();
      instance.setZoneIds(index, value);
      return this;
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    public Builder addZoneIds(
        String value) {
      copyOnWrite();
      instance.addZoneIds(value);
      return this;
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    public Builder addAllZoneIds(
        Iterable<String> values) {
      copyOnWrite();
      instance.addAllZoneIds(values);
      return this;
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    public Builder clearZoneIds() {
      copyOnWrite();
      instance.clearZoneIds();
      return this;
    }
    /**
     * <pre>
     *the zone IDs.
     * </pre>
     *
     * <code>repeated string zone_ids = 2;</code>
     */
    public Builder addZoneIdsBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addZoneIdsBytes(value);
      return this;
    }

    /**
     * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
     */
    @java.lang.Override
    public boolean hasInterstitialZoneId() {
      return instance.hasInterstitialZoneId();
    }
    /**
     * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.StringValue getInterstitialZoneId() {
      return instance.getInterstitialZoneId();
    }
    /**
     * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
     */
    public Builder setInterstitialZoneId(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.setInterstitialZoneId(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
     */
    public Builder setInterstitialZoneId(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setInterstitialZoneId(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
     */
    public Builder mergeInterstitialZoneId(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeInterstitialZoneId(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue interstitial_zone_id = 3;</code>
     */
    public Builder clearInterstitialZoneId() {  copyOnWrite();
      instance.clearInterstitialZoneId();
      return this;
    }

    /**
     * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
     */
    @java.lang.Override
    public boolean hasRewardedVideoZoneId() {
      return instance.hasRewardedVideoZoneId();
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.StringValue getRewardedVideoZoneId() {
      return instance.getRewardedVideoZoneId();
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
     */
    public Builder setRewardedVideoZoneId(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.setRewardedVideoZoneId(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
     */
    public Builder setRewardedVideoZoneId(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setRewardedVideoZoneId(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
     */
    public Builder mergeRewardedVideoZoneId(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeRewardedVideoZoneId(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video_zone_id = 4;</code>
     */
    public Builder clearRewardedVideoZoneId() {  copyOnWrite();
      instance.clearRewardedVideoZoneId();
      return this;
    }
  }
  /**
   * Single entry point the protobuf runtime calls for lifecycle steps; method selects the step,
   * and arg0 and arg1 carry its inputs.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AdColony();
      }
      case IS_INITIALIZED: {
        // Returns a non-null result without inspecting any field; the message declares no required
        // fields.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes only the zone list, because the mutators above replace the wrapper fields with
        // new values instead of editing them.
        zoneIds_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // arg0 is the visitor and arg1 the other message. The visitor combines each field in turn,
        // and the presence bits are ORed only when it is the merge visitor.
        Visitor visitor = (Visitor) arg0;
        AdColony other = (AdColony) arg1;
        appId_ = visitor.visitMessage(appId_, other.appId_);
        zoneIds_ = visitor.visitList(zoneIds_, other.zoneIds_);
        interstitialZoneId_ = visitor.visitMessage(interstitialZoneId_, other.interstitialZoneId_);
        rewardedVideoZoneId_ = visitor.visitMessage(rewardedVideoZoneId_, other.rewardedVideoZoneId_);
        if (visitor == MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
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
            // Tag 0 means end of input. Each known tag is (field number << 3) | 2 for
            // length-delimited data: 10 for field 1, 18 for 2, 26 for 3 and 34 for 4. Other tags
            // are skipped, and the loop also stops when skipField returns false, as for an
            // end-group tag.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // A repeated occurrence of field 1 is merged into the value already read rather
                // than replacing it: "a" then "b" leaves "b", but "a" followed by an empty wrapper
                // keeps "a".
                if (appId_ != null) {
                  subBuilder = appId_.toBuilder();
                }
                appId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                // The string is checked as UTF-8 while it is read; each tag-18 entry appends one
                // zone ID, so wire order is kept.
                String s = input.readStringRequireUtf8();
                if (!zoneIds_.isModifiable()) {
                  zoneIds_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(zoneIds_);
                }
                zoneIds_.add(s);
                break;
              }
              case 26: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (interstitialZoneId_ != null) {
                  subBuilder = interstitialZoneId_.toBuilder();
                }
                interstitialZoneId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(interstitialZoneId_);
                  interstitialZoneId_ = subBuilder.buildPartial();
                }

                break;
              }
              case 34: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (rewardedVideoZoneId_ != null) {
                  subBuilder = rewardedVideoZoneId_.toBuilder();
                }
                rewardedVideoZoneId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(rewardedVideoZoneId_);
                  rewardedVideoZoneId_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partly filled message to the exception and rethrows it unchecked, since
          // dynamicMethod declares no checked exceptions.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Other I/O errors are first wrapped as InvalidProtocolBufferException, so the
          // RuntimeException always carries that one type.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Reached directly, and also by MERGE_FROM_STREAM falling through once its read loop ends.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER is built at most once even when threads
        // race, and later calls skip the lock.
        if (PARSER == null) {
          synchronized (AdColony.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<AdColony>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any other method request is not supported by this message.
    throw new UnsupportedOperationException();
  }


  private static final AdColony DEFAULT_INSTANCE;
  static {
    // Built once at class load and frozen, so the shared default can be handed out and used as a
    // prototype without being altered.
    DEFAULT_INSTANCE = new AdColony();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static AdColony getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AdColony> PARSER;

  public static com.google.protobuf.Parser<AdColony> parser() {
    // Goes through GET_PARSER in dynamicMethod, which creates the parser on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
