/*
 * Holds two strings, fiu and a session id, and two enums, user type and GDPR status, as protobuf
 * lite fields 1 to 4. Each field is written only when it differs from its default (empty string or
 * 0), so a fresh message serializes to zero bytes. Both enums are stored as raw ints: the
 * Builder's value setters accept any int, and the typed getters turn an unknown number into
 * UNRECOGNIZED instead of failing. Because of this, numbers the enum lacks survive a parse
 * followed by a re-serialize. Builders copy the frozen DEFAULT_INSTANCE on their first write, and
 * parsing runs through the MERGE_FROM_STREAM loop in dynamicMethod.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.UserData}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class UserData extends
    com.google.protobuf.GeneratedMessageLite<UserData, UserData.Builder> {
  private UserData() {
    fiu_ = "";
    sessionId_ = "";
  }
  public static final int FIU_FIELD_NUMBER = 1;
  private java.lang.String fiu_;
  public java.lang.String getFiu() { return fiu_; }
  public com.google.protobuf.ByteString getFiuBytes() { return com.google.protobuf.ByteString.copyFromUtf8(fiu_); }
  public static final int SESSION_ID_FIELD_NUMBER = 2;
  private java.lang.String sessionId_;
  public java.lang.String getSessionId() { return sessionId_; }
  public com.google.protobuf.ByteString getSessionIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(sessionId_); }
  public static final int USER_TYPE_FIELD_NUMBER = 3;
  /**
   * Raw wire number of the user type, kept as an int so that an unknown number is not lost.
   */
  private int userType_;
  public int getUserTypeValue() { return userType_; }
  public UserType getUserType() {
    // For example, a stored 7 gives null from forNumber, so this returns UNRECOGNIZED while
    // getUserTypeValue still reports 7.
    UserType result = UserType.forNumber(userType_);
    return result == null ? UserType.UNRECOGNIZED : result;
  }
  public static final int GDPR_STATUS_FIELD_NUMBER = 4;
  private int gdprStatus_;
  public int getGdprStatusValue() { return gdprStatus_; }
  /**
   * Same mapping as getUserType: a null from GDPRStatus.forNumber becomes UNRECOGNIZED.
   */
  public GDPRStatus getGdprStatus() {
    GDPRStatus result = GDPRStatus.forNumber(gdprStatus_);
    return result == null ? GDPRStatus.UNRECOGNIZED : result;
  }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in field-number order, and each test here must match its twin in
    // getSerializedSize so the precomputed size equals the bytes produced.
    if (!fiu_.isEmpty()) { output.writeString(1, fiu_); }
    if (!sessionId_.isEmpty()) { output.writeString(2, sessionId_); }
    // Zero is the enum default and is left off the wire, so after a round trip USER_TYPE_INVALID
    // cannot be told apart from an unset user type.
    if (userType_ != 0) { output.writeEnum(3, userType_); }
    if (gdprStatus_ != 0) { output.writeEnum(4, gdprStatus_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A value of -1 marks a size not yet computed; the cached value stays correct only because a
    // built message is not altered.
    if (size != -1) return size;
    size = 0;
    if (!fiu_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, fiu_); }
    if (!sessionId_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(2, sessionId_); }
    // computeEnumSize sizes the number as a varint, so a negative raw value set through
    // setUserTypeValue takes ten bytes.
    if (userType_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, userType_); }
    if (gdprStatus_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(4, gdprStatus_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static UserData parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges prototype onto the default instance, so only its non-default fields carry over.
   */
  public static Builder newBuilder(UserData prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        UserData, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getFiu() { return instance.getFiu(); }
    public com.google.protobuf.ByteString getFiuBytes() { return instance.getFiuBytes(); }
    public Builder setFiu(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.fiu_ = value;
      return this;
    }
    public java.lang.String getSessionId() { return instance.getSessionId(); }
    public com.google.protobuf.ByteString getSessionIdBytes() { return instance.getSessionIdBytes(); }
    public Builder setSessionId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.sessionId_ = value;
      return this;
    }
    public int getUserTypeValue() { return instance.getUserTypeValue(); }
    /**
     * There is no range check: any int is stored, and writeTo sends it unchanged.
     */
    public Builder setUserTypeValue(int value) {
      copyOnWrite();
      instance.userType_ = value;
      return this;
    }
    public UserType getUserType() { return instance.getUserType(); }
    /**
     * Stores value.getNumber(); passing UserType.UNRECOGNIZED throws IllegalArgumentException
     * after the copy has been made, and the field keeps its old value.
     */
    public Builder setUserType(UserType value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.userType_ = value.getNumber();
      return this;
    }
    public int getGdprStatusValue() { return instance.getGdprStatusValue(); }
    public Builder setGdprStatusValue(int value) {
      copyOnWrite();
      instance.gdprStatus_ = value;
      return this;
    }
    public GDPRStatus getGdprStatus() { return instance.getGdprStatus(); }
    /**
     * Null is rejected first; after that the enum's own number is stored, as in setUserType.
     */
    public Builder setGdprStatus(GDPRStatus value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.gdprStatus_ = value.getNumber();
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new UserData(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        UserData other = (UserData) arg1;
        fiu_ = visitor.visitString(!fiu_.isEmpty(), fiu_,
            !other.fiu_.isEmpty(), other.fiu_);
        sessionId_ = visitor.visitString(!sessionId_.isEmpty(), sessionId_,
            !other.sessionId_.isEmpty(), other.sessionId_);
        // For an enum, presence means a non-zero number, the same test writeTo uses.
        userType_ = visitor.visitInt(userType_ != 0, userType_,
            other.userType_ != 0, other.userType_);
        gdprStatus_ = visitor.visitInt(gdprStatus_ != 0, gdprStatus_,
            other.gdprStatus_ != 0, other.gdprStatus_);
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
            // Reads tags until it meets 0 (end of input) or an end-group tag.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Each tag packs the field number and wire type as number << 3 | type. So 10 and 18
              // are fields 1 and 2 as strings (type 2), and 24 and 32 are fields 3 and 4 as
              // varints (type 0).
              case 10: {
                fiu_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                sessionId_ = input.readStringRequireUtf8();
                break;
              }
              case 24: {
                // readEnum keeps the raw number even when UserType has no constant for it; if the
                // same field appears again later, the later value overwrites this one.
                userType_ = input.readEnum();
                break;
              }
              case 32: {
                gdprStatus_ = input.readEnum();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // I/O failures become a parse failure carrying the partial message, thrown unchecked
          // because dynamicMethod declares no checked exceptions.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // After a clean parse, MERGE_FROM_STREAM falls into this case.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates at most one parser.
        if (PARSER == null) {    synchronized (UserData.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<UserData>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final UserData DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new UserData();
    // Frozen so that every builder and every parse has to copy it before writing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static UserData getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<UserData> PARSER;
  public static com.google.protobuf.Parser<UserData> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}
