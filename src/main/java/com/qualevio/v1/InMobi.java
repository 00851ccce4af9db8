/*
 * Holds two optional wrapped-string fields, an account id (field 1) and an interstitial placement
 * id (field 2), as a protobuf lite message and converts them to and from the wire format. Null
 * marks a field as unset, which means it is left out of writeTo and getSerializedSize and reads
 * back as the empty StringValue. The Builder edits a copy-on-write instance. Parsing, visiting,
 * default lookup and parser creation run through dynamicMethod, starting from the frozen
 * DEFAULT_INSTANCE.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.InMobi}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class InMobi extends
    com.google.protobuf.GeneratedMessageLite<InMobi, InMobi.Builder> {
  private InMobi() {
  }
  public static final int ACCOUNT_ID_FIELD_NUMBER = 1;
  /**
   * Null means unset, and hasAccountId checks only for null, so a set but empty value counts as
   * present.
   */
  private com.google.protobuf.StringValue accountId_;
  public boolean hasAccountId() { return accountId_ != null; }
  /**
   * Never returns null: an unset field reads as the shared empty StringValue.
   */
  public com.google.protobuf.StringValue getAccountId() { return accountId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : accountId_; }
  public static final int INTERSTITIAL_PLACEMENT_ID_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue interstitialPlacementId_;
  public boolean hasInterstitialPlacementId() { return interstitialPlacementId_ != null; }
  public com.google.protobuf.StringValue getInterstitialPlacementId() { return interstitialPlacementId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : interstitialPlacementId_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Field 1 is written before field 2, each only when set, so a message with neither field set
    // serializes to zero bytes.
    if (accountId_ != null) { output.writeMessage(1, getAccountId()); }
    if (interstitialPlacementId_ != null) { output.writeMessage(2, getInterstitialPlacementId()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // A value of -1 marks the size as not computed. After the first call, the cached total is
    // returned directly.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (accountId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAccountId()); }
    // Must add the same fields as writeTo; otherwise the reported size and the written bytes
    // disagree.
    if (interstitialPlacementId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getInterstitialPlacementId()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static InMobi parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges the prototype into an empty builder, so only the prototype's set fields are copied.
   */
  public static Builder newBuilder(InMobi prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        InMobi, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAccountId() { return instance.hasAccountId(); }
    public com.google.protobuf.StringValue getAccountId() { return instance.getAccountId(); }
    public Builder setAccountId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      // Copies the working instance first when needed, so a message already built keeps its old
      // value.
      copyOnWrite();
      instance.accountId_ = value;
      return this;
    }
    /**
     * Builds builderForValue immediately, so edits made to it afterwards do not reach this
     * message.
     */
    public Builder setAccountId(com.google.protobuf.StringValue.Builder builderForValue) { return setAccountId(builderForValue.build()); }
    public boolean hasInterstitialPlacementId() { return instance.hasInterstitialPlacementId(); }
    public com.google.protobuf.StringValue getInterstitialPlacementId() { return instance.getInterstitialPlacementId(); }
    public Builder setInterstitialPlacementId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.interstitialPlacementId_ = value;
      return this;
    }
    /**
     * Builds builderForValue immediately, so edits made to it afterwards are not seen here.
     */
    public Builder setInterstitialPlacementId(com.google.protobuf.StringValue.Builder builderForValue) { return setInterstitialPlacementId(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new InMobi(); }
      // Any non-null reply counts as initialized, and with no required fields the message is
      // always complete.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        InMobi other = (InMobi) arg1;
        // Each field is passed to the visitor in field order, with the matching field of other,
        // and the visitor chooses the result.
        accountId_ = visitor.visitMessage(accountId_, other.accountId_);
        interstitialPlacementId_ = visitor.visitMessage(interstitialPlacementId_, other.interstitialPlacementId_);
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
            int tag = input.readTag();
            // Tags not listed here fall to the default branch. skipField drops such a field and
            // returns false on an end-group tag, which ends the loop just as tag 0 does.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2).
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // A repeat of field 1 in one input is merged onto the earlier value rather than
                // replacing it. For example, "x" then "y" gives "y", but "x" then an empty
                // StringValue keeps "x".
                if (accountId_ != null) { subBuilder = accountId_.toBuilder(); }
                accountId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(accountId_);
                  accountId_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 18 is field 2 (2 << 3 | 2), read with the same merge-on-repeat rule as field
              // 1.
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
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // dynamicMethod declares no checked exceptions, so an I/O error becomes an
          // InvalidProtocolBufferException carrying this partial message, thrown inside a
          // RuntimeException.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A finished MERGE_FROM_STREAM has no return and falls through to here.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked creation on the volatile PARSER lets concurrent first calls share one
        // parser.
        if (PARSER == null) {    synchronized (InMobi.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<InMobi>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final InMobi DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new InMobi();
    // Frozen once at class load. MAKE_IMMUTABLE returns null because neither field needs freezing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static InMobi getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<InMobi> PARSER;
  public static com.google.protobuf.Parser<InMobi> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}
