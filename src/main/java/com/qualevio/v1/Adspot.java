/*
 * Immutable protobuf-lite message with three optional StringValue fields, numbered 1 to 3. Each
 * field is a nullable reference, so an unset field stays distinct from one set to an empty string.
 * New values come from the Builder, which copies on write, or from parsing, which the base class
 * routes through the MERGE_FROM_STREAM case of dynamicMethod. writeTo and getSerializedSize handle
 * only the set fields, in field-number order, and the size is cached after its first computation.
 * A shared, frozen default instance seeds builders and the lazily created parser.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Adspot}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Adspot extends
    com.google.protobuf.GeneratedMessageLite<Adspot, Adspot.Builder> {
  /**
   * Private, so instances come only from NEW_MUTABLE_INSTANCE, the builder or the parser; every
   * field starts null, meaning unset.
   */
  private Adspot() {
  }
  public static final int APP_ID_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue appId_;
  public boolean hasAppId() { return appId_ != null; }
  /**
   * Never returns null: an unset field reads as the empty StringValue default, so only hasAppId
   * can tell unset from set-to-empty. The other two getters follow the same rule.
   */
  public com.google.protobuf.StringValue getAppId() { return appId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appId_; }
  public static final int INTERSTITIAL_PLACEMENT_ID_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue interstitialPlacementId_;
  public boolean hasInterstitialPlacementId() { return interstitialPlacementId_ != null; }
  public com.google.protobuf.StringValue getInterstitialPlacementId() { return interstitialPlacementId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : interstitialPlacementId_; }
  public static final int REWARDED_VIDEO_PLACEMENT_ID_FIELD_NUMBER = 3;
  private com.google.protobuf.StringValue rewardedVideoPlacementId_;
  public boolean hasRewardedVideoPlacementId() { return rewardedVideoPlacementId_ != null; }
  public com.google.protobuf.StringValue getRewardedVideoPlacementId() { return rewardedVideoPlacementId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : rewardedVideoPlacementId_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Each non-null field is written as a length-delimited submessage; a field set to an empty
    // StringValue still costs two bytes, its tag and a zero length.
    if (appId_ != null) { output.writeMessage(1, getAppId()); }
    if (interstitialPlacementId_ != null) { output.writeMessage(2, getInterstitialPlacementId()); }
    if (rewardedVideoPlacementId_ != null) { output.writeMessage(3, getRewardedVideoPlacementId()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed; the cache holds because a built message no longer changes.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    // Worked example: an appId with value "abc" is 5 bytes inside (tag 1, length 1, data 3), and
    // computeMessageSize adds this field's tag and length bytes for 7 in all.
    if (appId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAppId()); }
    if (interstitialPlacementId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getInterstitialPlacementId()); }
    if (rewardedVideoPlacementId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getRewardedVideoPlacementId()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Adspot parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // The base class builds a fresh mutable instance and fills it through the MERGE_FROM_STREAM
    // case below.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Starts from the empty default and merges the prototype through the VISIT case, so fields unset
   * in the prototype stay unset.
   */
  public static Builder newBuilder(Adspot prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Adspot, Builder> {
    /**
     * Seeds the builder from the default instance; copyOnWrite in each setter swaps in a private
     * mutable copy before the first change.
     */
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAppId() { return instance.hasAppId(); }
    public com.google.protobuf.StringValue getAppId() { return instance.getAppId(); }
    public Builder setAppId(com.google.protobuf.StringValue value) {
      // Null is rejected because a null field is how this class records unset.
      if (value == null) { throw new NullPointerException(); }
      // Copying first keeps any message already built from this builder unchanged.
      copyOnWrite();
      instance.appId_ = value;
      return this;
    }
    /**
     * Builds the given builder at once, so later edits to that builder do not reach this field.
     */
    public Builder setAppId(com.google.protobuf.StringValue.Builder builderForValue) { return setAppId(builderForValue.build()); }
    public boolean hasInterstitialPlacementId() { return instance.hasInterstitialPlacementId(); }
    public com.google.protobuf.StringValue getInterstitialPlacementId() { return instance.getInterstitialPlacementId(); }
    public Builder setInterstitialPlacementId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.interstitialPlacementId_ = value;
      return this;
    }
    public Builder setInterstitialPlacementId(com.google.protobuf.StringValue.Builder builderForValue) { return setInterstitialPlacementId(builderForValue.build()); }
    public boolean hasRewardedVideoPlacementId() { return instance.hasRewardedVideoPlacementId(); }
    public com.google.protobuf.StringValue getRewardedVideoPlacementId() { return instance.getRewardedVideoPlacementId(); }
    public Builder setRewardedVideoPlacementId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.rewardedVideoPlacementId_ = value;
      return this;
    }
    public Builder setRewardedVideoPlacementId(com.google.protobuf.StringValue.Builder builderForValue) { return setRewardedVideoPlacementId(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Adspot(); }
      // A non-null result reports the message as initialized; it has no required fields to check.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // Nothing to freeze: the fields are immutable submessages and none is repeated.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Adspot other = (Adspot) arg1;
        // The Visitor supplied by the base class decides what each pair of values yields, so this
        // one case serves every operation that walks the fields.
        appId_ = visitor.visitMessage(appId_, other.appId_);
        interstitialPlacementId_ = visitor.visitMessage(interstitialPlacementId_, other.interstitialPlacementId_);
        rewardedVideoPlacementId_ = visitor.visitMessage(rewardedVideoPlacementId_, other.rewardedVideoPlacementId_);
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
            // A tag is (field number << 3) | wire type; 0 signals the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not stored, so writeTo will not emit them again;
                // skipField returns false on an end-group tag, which stops the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 = (1 << 3) | 2: field 1, length-delimited.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // A second occurrence of the field merges into the value already read instead of
                // replacing it, as protobuf requires for singular message fields.
                if (appId_ != null) { subBuilder = appId_.toBuilder(); }
                appId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }
                break;
              }
              // 18 = (2 << 3) | 2: field 2, merged the same way.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (interstitialPlacementId_ != null) { subBuilder = interstitialPlacementId_.toBuilder(); }
                interstitialPlacementId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(interstitialPlacementId_);
                  interstitialPlacementId_ = subBuilder.buildPartial();
                }
                break;
              }
              // 26 = (3 << 3) | 2: field 3.
              case 26: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (rewardedVideoPlacementId_ != null) { subBuilder = rewardedVideoPlacementId_.toBuilder(); }
                rewardedVideoPlacementId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(rewardedVideoPlacementId_);
                  rewardedVideoPlacementId_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // A plain IOException is first turned into an InvalidProtocolBufferException, so callers
          // see one exception type.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Also reached by fall-through once a stream merge ends; the parsed fields are already in
      // this instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates a single parser lazily, even when
        // threads race on first use.
        if (PARSER == null) {    synchronized (Adspot.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Adspot>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    // Any method kind not handled above is unsupported here.
    throw new UnsupportedOperationException();
  }
  private static final Adspot DEFAULT_INSTANCE;
  static {
    // Created once at class load and frozen; it serves as the empty message, the builder seed and
    // the parser prototype.
    DEFAULT_INSTANCE = new Adspot();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Adspot getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Adspot> PARSER;
  public static com.google.protobuf.Parser<Adspot> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}
