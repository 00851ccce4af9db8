package com.dorrevo.ads.exchange.v1;

/**
 * <pre>
 * Real time bidding configuration definition.
 * </pre>
 */
public  final class RealTimeBidding extends
    com.google.protobuf.GeneratedMessageLite<
        RealTimeBidding, RealTimeBidding.Builder> implements
    RealTimeBiddingOrBuilder {
  /**
   * The list starts as the shared empty list; it is swapped for a mutable copy on the first write,
   * so this constructor allocates nothing per element.
   */
  private RealTimeBidding() {
    rtbProviders_ = emptyProtobufList();
  }
  /**
   * Only ORed together during a merge visit; no getter in this class reads it.
   */
  private int bitField0_;
  public static final int ENABLED_FIELD_NUMBER = 1;
  /**
   * A plain bool has no presence: false and unset look the same and neither is written on the
   * wire.
   */
  private boolean enabled_;
  /**
   * <pre>
   * Enables real time bidding.
   * </pre>
   *
   * <code>bool enabled = 1;</code>
   */
  @java.lang.Override
  public boolean getEnabled() {
    return enabled_;
  }
  /**
   * <pre>
   * Enables real time bidding.
   * </pre>
   *
   * <code>bool enabled = 1;</code>
   */
  private void setEnabled(boolean value) {
    
    enabled_ = value;
  }
  /**
   * <pre>
   * Enables real time bidding.
   * </pre>
   *
   * <code>bool enabled = 1;</code>
   */
  private void clearEnabled() {
    
    enabled_ = false;
  }

  public static final int PROVIDERS_FIELD_NUMBER = 2;
  /**
   * Null means unset. hasProviders tests this, and getProviders returns the default instance
   * instead, so readers never see null.
   */
  private Providers providers_;
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.Override
  @java.lang.Deprecated
  public boolean hasProviders() {
    return providers_ != null;
  }
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.Override
  @java.lang.Deprecated
  public Providers getProviders() {
    // Never returns null. Use hasProviders to tell unset from an empty Providers.
    return providers_ == null ? Providers.getDefaultInstance() : providers_;
  }
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  private void setProviders(Providers value) {
    // Null is rejected here; clearProviders is the only way back to unset.
    if (value == null) {
      throw new NullPointerException();
    }
    providers_ = value;
    
  }
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void setProviders(
      Providers.Builder builderForValue) {
    providers_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void mergeProviders(Providers value) {
    // The reference check on the default instance means a current value that is unset or the
    // shared default is replaced outright. Otherwise the incoming fields are merged over the
    // current ones without the full initialization check.
    if (providers_ != null &&
        providers_ != Providers.getDefaultInstance()) {
      providers_ =
        Providers.newBuilder(providers_).mergeFrom(value).buildPartial();
    } else {
      providers_ = value;
    }
    
  }
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void clearProviders() {  providers_ = null;
    
  }

  public static final int RTB_PROVIDERS_FIELD_NUMBER = 3;
  /**
   * May be unmodifiable (the shared empty list, or a list frozen by MAKE_IMMUTABLE). Every mutator
   * must call ensureRtbProvidersIsMutable first.
   */
  private com.google.protobuf.Internal.ProtobufList<ProviderDefinition> rtbProviders_;
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.Override
  public java.util.List<ProviderDefinition> getRtbProvidersList() {
    // Returns the backing list itself. On a built message it is frozen, and the Builder wraps it
    // as unmodifiable.
    return rtbProviders_;
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  public java.util.List<? extends ProviderDefinitionOrBuilder>
      getRtbProvidersOrBuilderList() {
    return rtbProviders_;
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.Override
  public int getRtbProvidersCount() {
    return rtbProviders_.size();
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.Override
  public ProviderDefinition getRtbProviders(int index) {
    // An index outside 0..count-1 throws IndexOutOfBoundsException.
    return rtbProviders_.get(index);
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  public ProviderDefinitionOrBuilder getRtbProvidersOrBuilder(
      int index) {
    return rtbProviders_.get(index);
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void ensureRtbProvidersIsMutable() {
    // Copies only when needed, so repeated adds on one mutable list don't copy each time.
    if (!rtbProviders_.isModifiable()) {
      rtbProviders_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(rtbProviders_);
     }
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void setRtbProviders(
      int index, ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureRtbProvidersIsMutable();
    // Replaces an existing slot only; it cannot append. An index equal to the count throws.
    rtbProviders_.set(index, value);
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void setRtbProviders(
      int index, ProviderDefinition.Builder builderForValue) {
    ensureRtbProvidersIsMutable();
    rtbProviders_.set(index, builderForValue.build());
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void addRtbProviders(ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureRtbProvidersIsMutable();
    rtbProviders_.add(value);
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void addRtbProviders(
      int index, ProviderDefinition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureRtbProvidersIsMutable();
    // The index may equal the count, which appends at the end.
    rtbProviders_.add(index, value);
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void addRtbProviders(
      ProviderDefinition.Builder builderForValue) {
    ensureRtbProvidersIsMutable();
    rtbProviders_.add(builderForValue.build());
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void addRtbProviders(
      int index, ProviderDefinition.Builder builderForValue) {
    ensureRtbProvidersIsMutable();
    rtbProviders_.add(index, builderForValue.build());
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void addAllRtbProviders(
      Iterable<? extends ProviderDefinition> values) {
    ensureRtbProvidersIsMutable();
    // Each element is checked for null while it is appended.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, rtbProviders_);
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void clearRtbProviders() {
    // Assigns a fresh empty list instead of clearing in place, which would throw on an
    // unmodifiable list.
    rtbProviders_ = emptyProtobufList();
    
  }
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void removeRtbProviders(
      int index) {
    ensureRtbProvidersIsMutable();
    rtbProviders_.remove(index);
    
  }

  public static final int AUCTION_EXPIRATION_IN_MILLISECONDS_FIELD_NUMBER = 4;
  /**
   * A wrapper message, so an explicit 0 ms (set, value 0) differs from unset (null).
   */
  private com.google.protobuf.Int32Value auctionExpirationInMilliseconds_;
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  @java.lang.Override
  public boolean hasAuctionExpirationInMilliseconds() {
    return auctionExpirationInMilliseconds_ != null;
  }
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  @java.lang.Override
  public com.google.protobuf.Int32Value getAuctionExpirationInMilliseconds() {
    // Never returns null. An unset field reads as the default Int32Value, whose value is 0, so
    // test hasAuctionExpirationInMilliseconds before trusting a 0.
    return auctionExpirationInMilliseconds_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : auctionExpirationInMilliseconds_;
  }
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  private void setAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
    if (value == null) {
      throw new NullPointerException();
    }
    auctionExpirationInMilliseconds_ = value;
    
  }
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void setAuctionExpirationInMilliseconds(
      com.google.protobuf.Int32Value.Builder builderForValue) {
    auctionExpirationInMilliseconds_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void mergeAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
    // Same rule as mergeProviders: an unset or default current value is replaced, and otherwise
    // other's value field overwrites.
    if (auctionExpirationInMilliseconds_ != null &&
        auctionExpirationInMilliseconds_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
      auctionExpirationInMilliseconds_ =
        com.google.protobuf.Int32Value.newBuilder(auctionExpirationInMilliseconds_).mergeFrom(value).buildPartial();
    } else {
      auctionExpirationInMilliseconds_ = value;
    }
    
  }
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  @java.lang.SuppressWarnings({"ReferenceEquality", "deprecation"})
  private void clearAuctionExpirationInMilliseconds() {  auctionExpirationInMilliseconds_ = null;
    
  }

  /**
   * Fields are written in field-number order, and each condition must match the one in
   * getSerializedSize, or the computed size won't equal the bytes written.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Only true is written. Because false is never written, false and unset cannot be told apart
    // after a round trip.
    if (enabled_ != false) {
      output.writeBool(1, enabled_);
    }
    // An empty Providers that is set is still written, as a zero-length message, so its presence
    // survives a round trip.
    if (providers_ != null) {
      output.writeMessage(2, getProviders());
    }
    // Each element is written as its own field-3 record, in list order. An empty list writes
    // nothing.
    for (int i = 0; i < rtbProviders_.size(); i++) {
      output.writeMessage(3, rtbProviders_.get(i));
    }
    if (auctionExpirationInMilliseconds_ != null) {
      output.writeMessage(4, getAuctionExpirationInMilliseconds());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks "not computed". The cached value stays right only because the fields of a built
    // message do not change afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: enabled=true costs 2 bytes, one for tag 8 and one for the value 1.
    if (enabled_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(1, enabled_);
    }
    if (providers_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getProviders());
    }
    for (int i = 0; i < rtbProviders_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, rtbProviders_.get(i));
    }
    // Example: an Int32Value holding 5 has a 2-byte body (tag 8, value 5), so field 4 adds 1 tag +
    // 1 length + 2 = 4 bytes.
    if (auctionExpirationInMilliseconds_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getAuctionExpirationInMilliseconds());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static RealTimeBidding parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static RealTimeBidding parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static RealTimeBidding parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static RealTimeBidding parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static RealTimeBidding parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static RealTimeBidding parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static RealTimeBidding parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static RealTimeBidding parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static RealTimeBidding parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static RealTimeBidding parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the immutable default; the builder copies it before its first change.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(RealTimeBidding prototype) {
    // The prototype's fields are merged onto an empty copy, so later builder changes never touch
    // the prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * <pre>
   * Real time bidding configuration definition.
   * </pre>
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        RealTimeBidding, Builder> implements
      RealTimeBiddingOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.RealTimeBidding.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * Enables real time bidding.
     * </pre>
     *
     * <code>bool enabled = 1;</code>
     */
    @java.lang.Override
    public boolean getEnabled() {
      return instance.getEnabled();
    }
    /**
     * <pre>
     * Enables real time bidding.
     * </pre>
     *
     * <code>bool enabled = 1;</code>
     */
    public Builder setEnabled(boolean value) {
      // Each mutator first calls copyOnWrite so that messages already returned by build() keep
      // their values.
      copyOnWrite();
      instance.setEnabled(value);
      return this;
    }
    /**
     * <pre>
     * Enables real time bidding.
     * </pre>
     *
     * <code>bool enabled = 1;</code>
     */
    public Builder clearEnabled() {
      copyOnWrite();
      instance.clearEnabled();
      return this;
    }

    /**
     * <pre>
     * Legacy providers definition.
     * </pre>
     */
    @java.lang.Override
    @java.lang.Deprecated
    public boolean hasProviders() {
      return instance.hasProviders();
    }
    /**
     * <pre>
     * Legacy providers definition.
     * </pre>
     */
    @java.lang.Override
    @java.lang.Deprecated
    public Providers getProviders() {
      return instance.getProviders();
    }
    /**
     * <pre>
     * Legacy providers definition.
     * </pre>
     */
    @java.lang.Deprecated
    public Builder setProviders(Providers value) {
      copyOnWrite();
      instance.setProviders(value);
      return this;
      }
    /**
     * <pre>
     * Legacy providers definition.
     * </pre>
     */
    @java.lang.Deprecated
    public Builder setProviders(
        Providers.Builder builderForValue) {
      copyOnWrite();
      instance.setProviders(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Legacy providers definition.
     * </pre>
     */
    @java.lang.Deprecated
    public Builder mergeProviders(Providers value) {
      copyOnWrite();
      instance.mergeProviders(value);
      return this;
    }
    /**
     * <pre>
     * Legacy providers definition.
     * </pre>
     */
    @java.lang.Deprecated
    public Builder clearProviders() {  copyOnWrite();
      instance.clearProviders();
      return this;
    }

    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    @java.lang.Override
    public java.util.List<ProviderDefinition> getRtbProvidersList() {
      // Wrapped so that callers cannot edit the list directly and skip copyOnWrite.
      return java.util.Collections.unmodifiableList(
          instance.getRtbProvidersList());
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    @java.lang.Override
    public int getRtbProvidersCount() {
      return instance.getRtbProvidersCount();
    }/**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    @java.lang.Override
    public ProviderDefinition getRtbProviders(int index) {
      return instance.getRtbProviders(index);
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder setRtbProviders(
        int index, ProviderDefinition value) {
      copyOnWrite();
      instance.setRtbProviders(index, value);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder setRtbProviders(
        int index, ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.setRtbProviders(index, builderForValue);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder addRtbProviders(ProviderDefinition value) {
      copyOnWrite();
      instance.addRtbProviders(value);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder addRtbProviders(
        int index, ProviderDefinition value) {
      copyOnWrite();
      instance.addRtbProviders(index, value);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder addRtbProviders(
        ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.addRtbProviders(builderForValue);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder addRtbProviders(
        int index, ProviderDefinition.Builder builderForValue) {
      copyOnWrite();
      instance.addRtbProviders(index, builderForValue);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder addAllRtbProviders(
        Iterable<? extends ProviderDefinition> values) {
      copyOnWrite();
      instance.addAllRtbProviders(values);
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder clearRtbProviders() {
      copyOnWrite();
      instance.clearRtbProviders();
      return this;
    }
    /**
     * <pre>
     * New real time bidding providers definition.
     * </pre>
     */
    public Builder removeRtbProviders(int index) {
      copyOnWrite();
      instance.removeRtbProviders(index);
      return this;
    }

    /**
     * <pre>
     * Auction expiration current requests in milliseconds.
     * </pre>
     *
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
     */
    @java.lang.Override
    public boolean hasAuctionExpirationInMilliseconds() {
      return instance.hasAuctionExpirationInMilliseconds();
    }
    /**
     * <pre>
     * Auction expiration current requests in milliseconds.
     * </pre>
     *
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.Int32Value getAuctionExpirationInMilliseconds() {
      return instance.getAuctionExpirationInMilliseconds();
    }
    /**
     * <pre>
     * Auction expiration current requests in milliseconds.
     * </pre>
     *
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
     */
    public Builder setAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
      copyOnWrite();
      instance.setAuctionExpirationInMilliseconds(value);
      return this;
      }
    /**
     * <pre>
     * Auction expiration current requests in milliseconds.
     * </pre>
     *
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
     */
    public Builder setAuctionExpirationInMilliseconds(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      copyOnWrite();
      instance.setAuctionExpirationInMilliseconds(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Auction expiration current requests in milliseconds.
     * </pre>
     *
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
     */
    public Builder mergeAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
      copyOnWrite();
      instance.mergeAuctionExpirationInMilliseconds(value);
      return this;
    }
    /**
     * <pre>
     * Auction expiration current requests in milliseconds.
     * </pre>
     *
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
     */
    public Builder clearAuctionExpirationInMilliseconds() {  copyOnWrite();
      instance.clearAuctionExpirationInMilliseconds();
      return this;
    }
  }
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      // Gives a blank message whose list is the shared empty one, ready for merging.
      case NEW_MUTABLE_INSTANCE: {
        return new RealTimeBidding();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the repeated list. The message and wrapper fields are not frozen by this step,
        // and their setters replace references rather than editing the values in place.
        rtbProviders_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        RealTimeBidding other = (RealTimeBidding) arg1;
        // The field value is passed as its own presence flag. When merging, a true in other
        // overwrites, while a false in other leaves this side as it is. Example: true merged with
        // false stays true.
        enabled_ = visitor.visitBoolean(enabled_, enabled_,
            other.enabled_, other.enabled_);
        // A null on either side counts as absent; this pairs with the reference checks in
        // mergeProviders.
        providers_ = visitor.visitMessage(providers_, other.providers_);
        rtbProviders_= visitor.visitList(rtbProviders_, other.rtbProviders_);
        auctionExpirationInMilliseconds_ = visitor.visitMessage(auctionExpirationInMilliseconds_, other.auctionExpirationInMilliseconds_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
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
            // Each tag is the field number shifted left 3, ORed with the wire type. Tag 0 means
            // end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 8 = field 1 (1<<3) with wire type 0 (varint).
              case 8: {
                enabled_ = input.readBool();
                break;
              }
              // 18 = field 2 (2<<3) with wire type 2 (length-delimited).
              case 18: {
                Providers.Builder subBuilder = null;
                // If field 2 occurs more than once, the later occurrence is merged into the
                // earlier one rather than replacing it, as the wire format requires for singular
                // messages.
                if (providers_ != null) {
                  subBuilder = providers_.toBuilder();
                }
                providers_ = input.readMessage(Providers.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(providers_);
                  providers_ = subBuilder.buildPartial();
                }

                break;
              }
              // 26 = field 3 with wire type 2. Every occurrence appends one element, in stream
              // order.
              case 26: {
                if (!rtbProviders_.isModifiable()) {
                  rtbProviders_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(rtbProviders_);
                }
                rtbProviders_.add(
                    input.readMessage(ProviderDefinition.parser(), extensionRegistry));
                break;
              }
              // 34 = field 4 with wire type 2. Repeated occurrences merge just as field 2 does.
              case 34: {
                com.google.protobuf.Int32Value.Builder subBuilder = null;
                if (auctionExpirationInMilliseconds_ != null) {
                  subBuilder = auctionExpirationInMilliseconds_.toBuilder();
                }
                auctionExpirationInMilliseconds_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(auctionExpirationInMilliseconds_);
                  auctionExpirationInMilliseconds_ = subBuilder.buildPartial();
                }

                break;
              }
              default: {
                // Unknown fields are skipped and not kept. skipField returns false on an end-group
                // tag, which ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Wrapped unchecked because this method cannot declare checked exceptions. The partly
          // parsed message is attached for the caller.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Any other I/O failure is converted to InvalidProtocolBufferException so that callers
          // deal with a single exception type.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through: merging returns the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking. PARSER is volatile, so a thread that sees it non-null also sees
        // a fully built parser.
        if (PARSER == null) {    synchronized (RealTimeBidding.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached only for a method this switch does not handle.
    throw new UnsupportedOperationException();
  }


  private static final RealTimeBidding DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new RealTimeBidding();
    // Frozen once here, so the one shared default can be handed to any caller and also act as the
    // reference-equality marker in the merge methods.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static RealTimeBidding getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<RealTimeBidding> PARSER;

  public static com.google.protobuf.Parser<RealTimeBidding> parser() {
    // Goes through the instance, which reaches GET_PARSER and creates the parser lazily.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
