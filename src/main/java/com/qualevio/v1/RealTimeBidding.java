/*
 * Holds one real-time-bidding message for the protobuf lite runtime: a status enum, an exchange
 * host string, an optional Int32Value expiration, optional StringValue and Render sub-messages,
 * and a repeated list of RTBProvider entries. The message's own mutators are private, so callers
 * change values only through the nested Builder, which calls copyOnWrite before each change and
 * then forwards to those private methods on its wrapped instance. Serialization runs through
 * writeTo and the memoized getSerializedSize, and both skip fields at their default. Parsing,
 * merging, freezing and parser creation all go through dynamicMethod, which the runtime calls with
 * a MethodToInvoke selector.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code cads.v1.RealTimeBidding}
 */
public final class RealTimeBidding extends
    com.google.protobuf.GeneratedMessageLite<
        RealTimeBidding, RealTimeBidding.Builder> implements
    RealTimeBiddingOrBuilder {
  /**
   * Only the runtime (NEW_MUTABLE_INSTANCE) and the static initializer build instances. Starting
   * the string at empty and the list at the shared empty list keeps both fields non-null, which
   * writeTo, getSerializedSize and the VISIT merge rely on, since they call isEmpty and size
   * without null checks.
   */
  private RealTimeBidding() {
    exchangeHost_ = "";
    providers_ = emptyProtobufList();
  }
  /**
   * Nothing in this message sets bits in this field. The VISIT branch ORs in the other message's
   * bits during a merge-from.
   */
  private int bitField0_;
  public static final int STATUS_FIELD_NUMBER = 1;
  /**
   * Holds the raw wire number, not the enum object, so a number this build does not know survives
   * a parse and a re-serialize unchanged.
   */
  private int status_;
  /**
   * <code>.cads.v1.Status status = 1;</code>
   * @return The enum numeric value on the wire for status.
   */
  @java.lang.Override
  public int getStatusValue() {
    return status_;
  }
  /**
   * <code>.cads.v1.Status status = 1;</code>
   * @return The status.
   */
  @java.lang.Override
  public com.qualevio.v1.Status getStatus() {
    // Maps the stored number back to the enum. If forNumber knows no constant for it, for example
    // a value 99 that a newer sender wrote, the method returns UNRECOGNIZED while getStatusValue
    // still returns 99.
    com.qualevio.v1.Status result = com.qualevio.v1.Status.forNumber(status_);
    return result == null ? com.qualevio.v1.Status.UNRECOGNIZED : result;
  }
  /**
   * <code>.cads.v1.Status status = 1;</code>
   * @param value The enum numeric value on the wire for status to set.
   */
  private void setStatusValue(int value) {
      // Stores any int without checking it against the enum, which is how unknown values set
      // through the builder's setStatusValue are kept.
      status_ = value;
  }
  /**
   * <code>.cads.v1.Status status = 1;</code>
   * @param value The status to set.
   */
  private void setStatus(com.qualevio.v1.Status value) {
    // A null enum is rejected here, before getNumber would throw on it anyway.
    if (value == null) {
      throw new NullPointerException();
    }
    status_ = value.getNumber();

  }
  /**
   * <code>.cads.v1.Status status = 1;</code>
   */
  private void clearStatus() {
    // Zero is the value the VISIT branch treats as "not set" when it merges status.
    status_ = 0;
  }

  public static final int EXCHANGE_HOST_FIELD_NUMBER = 2;
  /**
   * Never null. The constructor sets it to empty, and every setter rejects null or decodes bytes
   * into a String.
   */
  private java.lang.String exchangeHost_;
  /**
   * <code>string exchange_host = 2;</code>
   * @return The exchangeHost.
   */
  @java.lang.Override
  public java.lang.String getExchangeHost() {
    return exchangeHost_;
  }
  /**
   * <code>string exchange_host = 2;</code>
   * @return The bytes for exchangeHost.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getExchangeHostBytes() {
    // Encodes the String as UTF-8 again on each call, so every call allocates a new ByteString and
    // nothing is cached.
    return com.google.protobuf.ByteString.copyFromUtf8(exchangeHost_);
  }
  /**
   * <code>string exchange_host = 2;</code>
   * @param value The exchangeHost to set.
   */
  private void setExchangeHost(
      java.lang.String value) {
    if (value == null) { throw new NullPointerException(); }

    exchangeHost_ = value;

  }
  /**
   * <code>string exchange_host = 2;</code>
   */
  private void clearExchangeHost() {

    // Resets to the default instance's value, which the private constructor made empty, so writeTo
    // then leaves field 2 off the wire.
    exchangeHost_ = getDefaultInstance().getExchangeHost();
  }
  /**
   * <code>string exchange_host = 2;</code>
   * @param value The bytes for exchangeHost to set.
   */
  private void setExchangeHostBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    // Rejects bytes that are not valid UTF-8 before decoding, so the stored String always
    // round-trips to the same bytes. Parsing uses readStringRequireUtf8 to hold the same rule.
    checkByteStringIsUtf8(value);
    exchangeHost_ = value.toStringUtf8();

  }

  public static final int AUCTION_EXPIRATION_IN_MILLISECONDS_FIELD_NUMBER = 3;
  /**
   * Null means "not present". Presence is tracked by the reference itself, not by bitField0_,
   * which is why hasAuctionExpirationInMilliseconds and writeTo both test for null.
   */
  private com.google.protobuf.Int32Value auctionExpirationInMilliseconds_;
  /**
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
   */
  @java.lang.Override
  public boolean hasAuctionExpirationInMilliseconds() {
    // Tells an absent wrapper apart from one that is present but holds zero. The getter alone
    // cannot do that, because it returns a default Int32Value in both cases.
    return auctionExpirationInMilliseconds_ != null;
  }
  /**
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
   */
  @java.lang.Override
  public com.google.protobuf.Int32Value getAuctionExpirationInMilliseconds() {
    // Never returns null. An unset field reads as Int32Value's default instance, so callers must
    // use the has method to detect absence.
    return auctionExpirationInMilliseconds_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : auctionExpirationInMilliseconds_;
  }
  /**
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
   */
  private void setAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
    if (value == null) {
      throw new NullPointerException();
    }
    auctionExpirationInMilliseconds_ = value;

  }
  /**
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
   */
  private void setAuctionExpirationInMilliseconds(
      com.google.protobuf.Int32Value.Builder builderForValue) {
    // This overload has no explicit null check. A null builder throws NullPointerException when
    // build() is called on it.
    auctionExpirationInMilliseconds_ = builderForValue.build();

  }
  /**
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
   */
  private void mergeAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
    // Merges only into a real existing value. When the field is unset or still holds the shared
    // default instance, the incoming value replaces it outright. This avoids building a copy of
    // the default just to merge into it, and it never modifies the default itself.
    if (auctionExpirationInMilliseconds_ != null &&
        auctionExpirationInMilliseconds_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
      // Builds a fresh message from the old value merged with the new one. buildPartial skips the
      // initialization check, and the old value is left untouched.
      auctionExpirationInMilliseconds_ =
        com.google.protobuf.Int32Value.newBuilder(auctionExpirationInMilliseconds_).mergeFrom(value).buildPartial();
    } else {
      auctionExpirationInMilliseconds_ = value;
    }
  }
  /**
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
   */
  private void clearAuctionExpirationInMilliseconds() {  auctionExpirationInMilliseconds_ = null;

  }

  public static final int TLS_FIELD_NUMBER = 4;
  /**
   * Same presence rule as the expiration wrapper: null means absent, and has, get, set, merge and
   * clear all treat it that way.
   */
  private com.google.protobuf.StringValue tls_;
  /**
   * <code>.google.protobuf.StringValue tls = 4;</code>
   */
  @java.lang.Override
  public boolean hasTls() {
    return tls_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue tls = 4;</code>
   */
  @java.lang.Override
  public com.google.protobuf.StringValue getTls() {
    // An unset tls reads as StringValue's default instance, never null.
    return tls_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : tls_;
  }
  /**
   * <code>.google.protobuf.StringValue tls = 4;</code>
   */
  private void setTls(com.google.protobuf.StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    tls_ = value;

  }
  /**
   * <code>.google.protobuf.StringValue tls = 4;</code>
   */
  private void setTls(
      com.google.protobuf.StringValue.Builder builderForValue) {
    tls_ = builderForValue.build();

  }
  /**
   * <code>.google.protobuf.StringValue tls = 4;</code>
   */
  private void mergeTls(com.google.protobuf.StringValue value) {
    // Same merge-or-replace choice as mergeAuctionExpirationInMilliseconds. An unset or
    // default-instance tls is replaced, and anything else is merged field by field into a new
    // StringValue.
    if (tls_ != null &&
        tls_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      tls_ =
        com.google.protobuf.StringValue.newBuilder(tls_).mergeFrom(value).buildPartial();
    } else {
      tls_ = value;
    }
  }
  /**
   * <code>.google.protobuf.StringValue tls = 4;</code>
   */
  private void clearTls() {  tls_ = null;

  }

  public static final int RENDER_FIELD_NUMBER = 5;
  /**
   * Null means absent. The parse loop and the merge methods combine a repeated occurrence into any
   * existing value instead of dropping it.
   */
  private com.qualevio.v1.Render render_;
  /**
   * <code>.cads.v1.Render render = 5;</code>
   */
  @java.lang.Override
  public boolean hasRender() {
    return render_ != null;
  }
  /**
   * <code>.cads.v1.Render render = 5;</code>
   */
  @java.lang.Override
  public com.qualevio.v1.Render getRender() {
    // An unset render reads as Render's default instance, so only hasRender reveals absence.
    return render_ == null ? com.qualevio.v1.Render.getDefaultInstance() : render_;
  }
  /**
   * <code>.cads.v1.Render render = 5;</code>
   */
  private void setRender(com.qualevio.v1.Render value) {
    if (value == null) {
      throw new NullPointerException();
    }
    render_ = value;

  }
  /**
   * <code>.cads.v1.Render render = 5;</code>
   */
  private void setRender(
      com.qualevio.v1.Render.Builder builderForValue) {
    render_ = builderForValue.build();

  }
  /**
   * <code>.cads.v1.Render render = 5;</code>
   */
  private void mergeRender(com.qualevio.v1.Render value) {
    // When a real Render is already present, the incoming one is merged over it into a new
    // message. Otherwise the incoming reference is stored as is.
    if (render_ != null &&
        render_ != com.qualevio.v1.Render.getDefaultInstance()) {
      render_ =
        com.qualevio.v1.Render.newBuilder(render_).mergeFrom(value).buildPartial();
    } else {
      render_ = value;
    }
  }
  /**
   * <code>.cads.v1.Render render = 5;</code>
   */
  private void clearRender() {  render_ = null;

  }

  public static final int PROVIDERS_FIELD_NUMBER = 6;
  /**
   * Either the shared empty list, a list frozen by MAKE_IMMUTABLE, or a private mutable copy.
   * Every mutator calls ensureProvidersIsMutable first, so neither of the first two is ever
   * written to.
   */
  private com.google.protobuf.Internal.ProtobufList<com.qualevio.v1.RTBProvider> providers_;
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  @java.lang.Override
  public java.util.List<com.qualevio.v1.RTBProvider> getProvidersList() {
    // Returns the internal list itself, not a copy. Once the message has been frozen through
    // MAKE_IMMUTABLE, that list rejects changes.
    return providers_;
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  public java.util.List<? extends com.qualevio.v1.RTBProviderOrBuilder> 
      getProvidersOrBuilderList() {
    return providers_;
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  @java.lang.Override
  public int getProvidersCount() {
    return providers_.size();
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  @java.lang.Override
  public com.qualevio.v1.RTBProvider getProviders(int index) {
    return providers_.get(index);
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  public com.qualevio.v1.RTBProviderOrBuilder getProvidersOrBuilder(
      int index) {
    return providers_.get(index);
  }
  /**
   * Copy-on-first-write. The first mutation after construction or freezing swaps in a modifiable
   * copy, and later mutations reuse that copy, so the shared empty list and frozen lists are never
   * changed.
   */
  private void ensureProvidersIsMutable() {
    if (!providers_.isModifiable()) {
      providers_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(providers_);
     }
  }

  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void setProviders(
      int index, com.qualevio.v1.RTBProvider value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The null check runs before the copy, so a rejected value leaves the list as it was.
    ensureProvidersIsMutable();
    providers_.set(index, value);
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void setProviders(
      int index, com.qualevio.v1.RTBProvider.Builder builderForValue) {
    ensureProvidersIsMutable();
    // The builder is built into a message at call time, so later changes to that builder do not
    // reach the stored element.
    providers_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void addProviders(com.qualevio.v1.RTBProvider value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersIsMutable();
    providers_.add(value);
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void addProviders(
      int index, com.qualevio.v1.RTBProvider value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureProvidersIsMutable();
    providers_.add(index, value);
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void addProviders(
      com.qualevio.v1.RTBProvider.Builder builderForValue) {
    ensureProvidersIsMutable();
    providers_.add(builderForValue.build());
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void addProviders(
      int index, com.qualevio.v1.RTBProvider.Builder builderForValue) {
    ensureProvidersIsMutable();
    providers_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void addAllProviders(
      java.lang.Iterable<? extends com.qualevio.v1.RTBProvider> values) {
    ensureProvidersIsMutable();
    // Appends every element of values to the now-mutable list, in the order the iterable gives
    // them.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, providers_);
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void clearProviders() {
    // Clearing swaps in the shared empty list rather than emptying the current one, so any list
    // handed out earlier is not changed under its holder.
    providers_ = emptyProtobufList();
  }
  /**
   * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
   */
  private void removeProviders(int index) {
    ensureProvidersIsMutable();
    // The index is bounds-checked by the list itself, and a removal shifts later elements down by
    // one.
    providers_.remove(index);
  }

  /**
   * Writes fields in field-number order, from 1 to 6. Each guard here must match the one in
   * getSerializedSize, or the size computed in advance would differ from the bytes actually
   * written.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Skips the status when it equals STATUS_INVALID's number, so a default status adds no bytes.
    // Any other number is written, including one with no matching constant.
    if (status_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
      output.writeEnum(1, status_);
    }
    // Empty strings are not written, so an unset host and an empty host look the same on the wire.
    if (!exchangeHost_.isEmpty()) {
      output.writeString(2, getExchangeHost());
    }
    if (auctionExpirationInMilliseconds_ != null) {
      output.writeMessage(3, getAuctionExpirationInMilliseconds());
    }
    if (tls_ != null) {
      output.writeMessage(4, getTls());
    }
    if (render_ != null) {
      output.writeMessage(5, getRender());
    }
    // Each provider is written as its own field-6 record, so three providers produce three
    // length-delimited entries, in list order.
    for (int i = 0; i < providers_.size(); i++) {
      output.writeMessage(6, providers_.get(i));
    }
  }

  /**
   * Mirrors writeTo's guards field by field and caches the total in memoizedSerializedSize.
   */
  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks "not computed yet". Any other value is returned at once, so the cache is only
    // correct while the fields no longer change after the first call.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each compute call counts the tag plus the payload. For status 3, that is one tag byte and
    // one varint byte, so 2 bytes.
    if (status_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, status_);
    }
    if (!exchangeHost_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getExchangeHost());
    }
    if (auctionExpirationInMilliseconds_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getAuctionExpirationInMilliseconds());
    }
    if (tls_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getTls());
    }
    if (render_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, getRender());
    }
    for (int i = 0; i < providers_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(6, providers_.get(i));
    }
    // Stores the total for later calls, which lets nested writes ask a sub-message's size
    // repeatedly at no extra cost.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload hands DEFAULT_INSTANCE to the lite runtime, which uses it to make a
   * new mutable instance and drive MERGE_FROM_STREAM.
   */
  public static com.qualevio.v1.RealTimeBidding parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, then exactly that many bytes as one message, so several
   * messages can share one stream.
   */
  public static com.qualevio.v1.RealTimeBidding parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.RealTimeBidding parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.RealTimeBidding parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the default instance, so a new builder holds all defaults until a setter is
    // called.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.qualevio.v1.RealTimeBidding prototype) {
    // Copies every set field of prototype into a fresh builder. Lists are appended and
    // sub-messages merged, following the usual merge rules.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code cads.v1.RealTimeBidding}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.qualevio.v1.RealTimeBidding, Builder> implements
      com.qualevio.v1.RealTimeBiddingOrBuilder {
    // Construct using com.qualevio.v1.RealTimeBidding.newBuilder()
    private Builder() {
      // The builder wraps a mutable instance derived from DEFAULT_INSTANCE, and its getters read
      // from that wrapped instance.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.cads.v1.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      return instance.getStatusValue();
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     * @return This builder for chaining.
     */
    public Builder setStatusValue(int value) {
      // copyOnWrite makes the wrapped instance private to this builder before it changes, so a
      // message already returned by build() keeps its values.
      copyOnWrite();
      instance.setStatusValue(value);
      return this;
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public com.qualevio.v1.Status getStatus() {
      return instance.getStatus();
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     * @param value The status to set.
     * @return This builder for chaining.
     */
    public Builder setStatus(com.qualevio.v1.Status value) {
      copyOnWrite();
      // The null check happens inside instance.setStatus, after copyOnWrite has run, so a rejected
      // null still leaves the builder with its own copy.
      instance.setStatus(value);
      return this;
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearStatus() {
      copyOnWrite();
      instance.clearStatus();
      return this;
    }

    /**
     * <code>string exchange_host = 2;</code>
     * @return The exchangeHost.
     */
    @java.lang.Override
    public java.lang.String getExchangeHost() {
      return instance.getExchangeHost();
    }
    /**
     * <code>string exchange_host = 2;</code>
     * @return The bytes for exchangeHost.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getExchangeHostBytes() {
      return instance.getExchangeHostBytes();
    }
    /**
     * <code>string exchange_host = 2;</code>
     * @param value The exchangeHost to set.
     * @return This builder for chaining.
     */
    public Builder setExchangeHost(
        java.lang.String value) {
      // A null host throws NullPointerException from the message's setter, and the builder's state
      // is left as before the call.
      copyOnWrite();
      instance.setExchangeHost(value);
      return this;
    }
    /**
     * <code>string exchange_host = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearExchangeHost() {
      copyOnWrite();
      instance.clearExchangeHost();
      return this;
    }
    /**
     * <code>string exchange_host = 2;</code>
     * @param value The bytes for exchangeHost to set.
     * @return This builder for chaining.
     */
    public Builder setExchangeHostBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      // Invalid UTF-8 is rejected by checkByteStringIsUtf8 inside the message, after the copy but
      // before any field changes.
      instance.setExchangeHostBytes(value);
      return this;
    }

    /**
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
     */
    @java.lang.Override
    public boolean hasAuctionExpirationInMilliseconds() {
      return instance.hasAuctionExpirationInMilliseconds();
    }
    /**
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.Int32Value getAuctionExpirationInMilliseconds() {
      return instance.getAuctionExpirationInMilliseconds();
    }
    /**
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
     */
    public Builder setAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
      copyOnWrite();
      // Replaces any existing expiration wrapper. Use mergeAuctionExpirationInMilliseconds to
      // combine it with an existing one instead.
      instance.setAuctionExpirationInMilliseconds(value);
      return this;
      }
    /**
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
     */
    public Builder setAuctionExpirationInMilliseconds(
        com.google.protobuf.Int32Value.Builder builderForValue) {
      copyOnWrite();
      // The builder argument is built now, so later changes to builderForValue are not seen by
      // this builder.
      instance.setAuctionExpirationInMilliseconds(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
     */
    public Builder mergeAuctionExpirationInMilliseconds(com.google.protobuf.Int32Value value) {
      copyOnWrite();
      // Combines into an existing non-default value, or stores value directly when nothing real is
      // there yet.
      instance.mergeAuctionExpirationInMilliseconds(value);
      return this;
    }
    /**
     * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 3;</code>
     */
    public Builder clearAuctionExpirationInMilliseconds() {  copyOnWrite();
      instance.clearAuctionExpirationInMilliseconds();
      return this;
    }

    /**
     * <code>.google.protobuf.StringValue tls = 4;</code>
     */
    @java.lang.Override
    public boolean hasTls() {
      return instance.hasTls();
    }
    /**
     * <code>.google.protobuf.StringValue tls = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.StringValue getTls() {
      return instance.getTls();
    }
    /**
     * <code>.google.protobuf.StringValue tls = 4;</code>
     */
    public Builder setTls(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.setTls(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue tls = 4;</code>
     */
    public Builder setTls(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setTls(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue tls = 4;</code>
     */
    public Builder mergeTls(com.google.protobuf.StringValue value) {
      copyOnWrite();
      // Same merge-or-replace behaviour as the expiration field, applied to tls.
      instance.mergeTls(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue tls = 4;</code>
     */
    public Builder clearTls() {  copyOnWrite();
      instance.clearTls();
      return this;
    }

    /**
     * <code>.cads.v1.Render render = 5;</code>
     */
    @java.lang.Override
    public boolean hasRender() {
      return instance.hasRender();
    }
    /**
     * <code>.cads.v1.Render render = 5;</code>
     */
    @java.lang.Override
    public com.qualevio.v1.Render getRender() {
      return instance.getRender();
    }
    /**
     * <code>.cads.v1.Render render = 5;</code>
     */
    public Builder setRender(com.qualevio.v1.Render value) {
      copyOnWrite();
      instance.setRender(value);
      return this;
      }
    /**
     * <code>.cads.v1.Render render = 5;</code>
     */
    public Builder setRender(
        com.qualevio.v1.Render.Builder builderForValue) {
      copyOnWrite();
      instance.setRender(builderForValue);
      return this;
    }
    /**
     * <code>.cads.v1.Render render = 5;</code>
     */
    public Builder mergeRender(com.qualevio.v1.Render value) {
      copyOnWrite();
      // Merges over any present Render, or adopts value when render is unset.
      instance.mergeRender(value);
      return this;
    }
    /**
     * <code>.cads.v1.Render render = 5;</code>
     */
    public Builder clearRender() {  copyOnWrite();
      instance.clearRender();
      return this;
    }

    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    @java.lang.Override
    public java.util.List<com.qualevio.v1.RTBProvider> getProvidersList() {
      // Wraps the live internal list read-only, so callers cannot skip copyOnWrite by changing the
      // returned list. Later builder mutations that swap the list are not seen through an older
      // wrapper.
      return java.util.Collections.unmodifiableList(
          instance.getProvidersList());
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    @java.lang.Override
    public int getProvidersCount() {
      return instance.getProvidersCount();
    }/**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    @java.lang.Override
    public com.qualevio.v1.RTBProvider getProviders(int index) {
      return instance.getProviders(index);
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder setProviders(
        int index, com.qualevio.v1.RTBProvider value) {
      // Replaces the element at index, which must already exist. The list's own bounds check
      // rejects anything else.
      copyOnWrite();
      instance.setProviders(index, value);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder setProviders(
        int index, com.qualevio.v1.RTBProvider.Builder builderForValue) {
      copyOnWrite();
      instance.setProviders(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder addProviders(com.qualevio.v1.RTBProvider value) {
      // Appends after copyOnWrite, and the message's ensureProvidersIsMutable then provides a
      // modifiable list.
      copyOnWrite();
      instance.addProviders(value);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder addProviders(
        int index, com.qualevio.v1.RTBProvider value) {
      copyOnWrite();
      instance.addProviders(index, value);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder addProviders(
        com.qualevio.v1.RTBProvider.Builder builderForValue) {
      copyOnWrite();
      instance.addProviders(builderForValue);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder addProviders(
        int index, com.qualevio.v1.RTBProvider.Builder builderForValue) {
      copyOnWrite();
      instance.addProviders(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder addAllProviders(
        java.lang.Iterable<? extends com.qualevio.v1.RTBProvider> values) {
      copyOnWrite();
      // Adds the elements in iteration order after the existing ones. Nothing already in the list
      // is removed.
      instance.addAllProviders(values);
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder clearProviders() {
      copyOnWrite();
      instance.clearProviders();
      return this;
    }
    /**
     * <code>repeated .cads.v1.RTBProvider providers = 6;</code>
     */
    public Builder removeProviders(int index) {
      copyOnWrite();
      instance.removeProviders(index);
      return this;
    }

  }
  /**
   * Dispatches every runtime operation on this type through a single switch: instance and builder
   * creation, freezing, visiting (merge), stream parsing, and default-instance and parser lookup.
   * Any selector not handled falls to the UnsupportedOperationException at the end.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.qualevio.v1.RealTimeBidding();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezing only needs to touch the provider list. Strings and sub-message references are
        // already immutable once stored, so later mutators must make a mutable copy before
        // changing providers.
        providers_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor =
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        com.qualevio.v1.RealTimeBidding other = (com.qualevio.v1.RealTimeBidding) arg1;
        // Each scalar is passed with an "is set" flag, which is non-zero for status and non-empty
        // for the host. This lets the visitor, for example a merge-from, keep the current value
        // when the other message leaves the field at its default.
        status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
        exchangeHost_ = visitor.visitString(!exchangeHost_.isEmpty(), exchangeHost_,
            !other.exchangeHost_.isEmpty(), other.exchangeHost_);
        auctionExpirationInMilliseconds_ = visitor.visitMessage(auctionExpirationInMilliseconds_,
            other.auctionExpirationInMilliseconds_);
        tls_ = visitor.visitMessage(tls_, other.tls_);
        render_ = visitor.visitMessage(render_, other.render_);
        // Sub-messages and the provider list are handed to the visitor whole. The visitor decides
        // whether to combine, compare or replace them.
        providers_ = visitor.visitList(providers_, other.providers_);
        // Presence bits are combined only for a merge-from. Other visitors leave bitField0_
        // untouched.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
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
            // readTag returns 0 at the end of input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Each tag is the field number shifted left by 3, plus the wire type. Status is
              // (1<<3)|0 = 8 (varint), and 18, 26, 34, 42 and 50 are fields 2 to 6 with wire type
              // 2 (length-delimited).
              case 8: {
                status_ = input.readEnum();
                break;
              }
              case 18: {
                // Invalid UTF-8 fails the parse here, which keeps the same rule
                // setExchangeHostBytes enforces.
                exchangeHost_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                // A second occurrence of field 3 in the same input is merged into the first, not
                // swapped for it. The old value is captured as a builder before the new one is
                // read.
                com.google.protobuf.Int32Value.Builder subBuilder = null;
                if (auctionExpirationInMilliseconds_ != null) {
                  subBuilder = auctionExpirationInMilliseconds_.toBuilder();
                }
                auctionExpirationInMilliseconds_ = input.readMessage(
                    com.google.protobuf.Int32Value.parser(), extensionRegistry);
                if (subBuilder != null) {
                  // Merges the freshly read wrapper over the earlier one, so fields set in the
                  // later copy win.
                  subBuilder.mergeFrom(auctionExpirationInMilliseconds_);
                  auctionExpirationInMilliseconds_ = subBuilder.buildPartial();
                }
                break;
              }
              case 34: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (tls_ != null) {
                  subBuilder = tls_.toBuilder();
                }
                tls_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(tls_);
                  tls_ = subBuilder.buildPartial();
                }
                break;
              }
              case 42: {
                com.qualevio.v1.Render.Builder subBuilder = null;
                if (render_ != null) {
                  subBuilder = render_.toBuilder();
                }
                render_ = input.readMessage(com.qualevio.v1.Render.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(render_);
                  render_ = subBuilder.buildPartial();
                }
                break;
              }
              case 50: {
                // Same copy-on-first-write as ensureProvidersIsMutable. Each field-6 record then
                // appends one provider, so repeated entries accumulate in the order they were
                // read.
                if (!providers_.isModifiable()) {
                  providers_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(providers_);
                }
                providers_.add(
                    input.readMessage(com.qualevio.v1.RTBProvider.parser(), extensionRegistry));
                break;
              }
              default: {
                // Unknown fields are skipped. skipField returns false on an end-group tag, which
                // also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
          // RuntimeException. setUnfinishedMessage attaches this partly filled instance to the
          // error.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Plain I/O failures are first turned into InvalidProtocolBufferException, so callers
          // see one error type with the partial message attached.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // A finished stream merge falls through to here, returning DEFAULT_INSTANCE while the
        // parsed fields stay in this instance.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.qualevio.v1.RealTimeBidding> parser = PARSER;
        // Double-checked lazy creation. The volatile read avoids locking once PARSER is set, and
        // the second read inside the lock stops two threads from each installing a parser.
        if (parser == null) {
          synchronized (com.qualevio.v1.RealTimeBidding.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.qualevio.v1.RealTimeBidding>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    // Reached only when a MethodToInvoke value has no case above.
    throw new UnsupportedOperationException();
  }


  /**
   * Shared, frozen instance used as every parser's prototype, the source of new builders, and the
   * value unset sub-message getters of this type return.
   */
  private static final com.qualevio.v1.RealTimeBidding DEFAULT_INSTANCE;
  static {
    RealTimeBidding defaultInstance = new RealTimeBidding();
    DEFAULT_INSTANCE = defaultInstance;
    // Freezing through MAKE_IMMUTABLE makes the provider list read-only, so no builder or mutator
    // can change the shared default.
    defaultInstance.makeImmutable();
  }

  public static com.qualevio.v1.RealTimeBidding getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Created on first use by GET_PARSER. volatile makes a parser published by one thread fully
   * visible to the others.
   */
  private static volatile com.google.protobuf.Parser<RealTimeBidding> PARSER;

  public static com.google.protobuf.Parser<RealTimeBidding> parser() {
    // Routes through getParserForType and so through GET_PARSER, which returns the cached parser
    // or creates it once.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
