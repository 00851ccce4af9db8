/*
 * Immutable protobuf-lite message holding a text id (field 1) and a media type stored as its raw
 * enum number (field 2). Values change only through the nested Builder, which calls the private
 * setters on its own copy of the instance. writeTo and getSerializedSize leave out any field still
 * at its default, and the size is cached after the first computation. Parsing goes through the
 * library's parseFrom helpers with DEFAULT_INSTANCE, which call back into dynamicMethod to create
 * a mutable instance and read tags from the stream into it.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Placement}
 */
public  final class Placement extends
    com.google.protobuf.GeneratedMessageLite<
        Placement, Placement.Builder> implements
    PlacementOrBuilder {
  /**
   * Private, so instances come only from the static block, dynamicMethod or the Builder; the id
   * starts as the empty string so getId never returns null before a set.
   */
  private Placement() {
    id_ = "";
  }
  public static final int ID_FIELD_NUMBER = 1;
  /**
   * Never null: the constructor sets it to empty and both setters reject null before assigning,
   * which writeTo and getSerializedSize rely on when they call isEmpty unguarded.
   */
  private java.lang.String id_;
  /**
   * <code>string id = 1;</code>
   */
  @java.lang.Override
  public java.lang.String getId() {
    return id_;
  }
  /**
   * <code>string id = 1;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getIdBytes() {
    // Encodes the string to UTF-8 anew on every call, so a caller needing the bytes repeatedly
    // should keep the result.
    return com.google.protobuf.ByteString.copyFromUtf8(id_);
  }
  /**
   * <code>string id = 1;</code>
   */
  private void setId(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }

    id_ = value;
  }
  /**
   * <code>string id = 1;</code>
   */
  private void clearId() {

    // The default instance was built by the private constructor, so this resets the id to the
    // empty string, which writeTo then omits.
    id_ = getDefaultInstance().getId();
  }
  /**
   * <code>string id = 1;</code>
   */
  private void setIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before decoding, so the stored text round-trips to the
  // same bytes.
  checkByteStringIsUtf8(value);

    id_ = value.toStringUtf8();
  }

  public static final int MEDIA_TYPE_FIELD_NUMBER = 2;
  /**
   * Kept as the raw wire number rather than the enum, so a number MediaType does not list survives
   * a parse and a later write unchanged.
   */
  private int mediaType_;
  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  @java.lang.Override
  public int getMediaTypeValue() {
    return mediaType_;
  }
  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  @java.lang.Override
  public com.qualevio.v1.MediaType getMediaType() {
    com.qualevio.v1.MediaType result = com.qualevio.v1.MediaType.forNumber(mediaType_);
    // forNumber gives null for a number outside the listed constants, so such a value reads back
    // as UNRECOGNIZED while getMediaTypeValue still returns the raw number.
    return result == null ? com.qualevio.v1.MediaType.UNRECOGNIZED : result;
  }
  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  private void setMediaTypeValue(int value) {
    // Takes any int without checking it against MediaType; this and parsing are the only ways
    // unknown numbers reach the field.
    mediaType_ = value;
  }
  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  private void setMediaType(com.qualevio.v1.MediaType value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    mediaType_ = value.getNumber();
  }
  /**
   * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
   */
  private void clearMediaType() {
    
    // Zero is the cleared value, and VISIT likewise treats zero as absent.
    mediaType_ = 0;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // A field at its default writes nothing at all, so an empty id produces no bytes for field 1.
    if (!this.id_.isEmpty()) {
      output.writeString(1, getId());
    }
    // Skipped when equal to MEDIA_TYPE_INVALID's number; getSerializedSize repeats the same test
    // so the computed size matches the bytes written.
    if (this.mediaType_ != com.qualevio.v1.MediaType.MEDIA_TYPE_INVALID.getNumber()) {
      output.writeEnum(2, this.mediaType_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first call, after which the cached size is
    // returned; this relies on the fields not changing once the size has been taken.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Mirrors the two tests in writeTo; if one side gains a field or changes a condition the other
    // must too, or the reported size will disagree with the output.
    if (!this.id_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getId());
    }
    if (this.mediaType_ != com.qualevio.v1.MediaType.MEDIA_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(2, this.mediaType_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parse overload hands DEFAULT_INSTANCE to the library as the prototype and throws
   * InvalidProtocolBufferException for malformed input.
   */
  public static com.qualevio.v1.Placement parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.qualevio.v1.Placement parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.qualevio.v1.Placement parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.qualevio.v1.Placement parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.qualevio.v1.Placement parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.Placement parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a length prefix and then only that many bytes, so several messages can follow one
   * another in one stream.
   */
  public static com.qualevio.v1.Placement parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.Placement parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.qualevio.v1.Placement parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.Placement parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the frozen default, so a new builder begins with an empty id and media type
    // zero.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.qualevio.v1.Placement prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.qualevio.v1.Placement}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.qualevio.v1.Placement, Builder> implements
      com.qualevio.v1.PlacementOrBuilder {
    // Construct using com.qualevio.v1.Placement.newBuilder()
    private Builder() {
      // Wraps an instance derived from the default; each setter calls copyOnWrite first so the
      // edit lands on the builder's own copy and not on a message already handed out.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string id = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getId() {
      return instance.getId();
    }
    /**
     * <code>string id = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder setId(
        java.lang.String value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder setIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }

    /**
     * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
     */
    @java.lang.Override
    public int getMediaTypeValue() {
      return instance.getMediaTypeValue();
    }
    /**
     * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
     */
    public Builder setMediaTypeValue(int value) {
      // Accepts numbers MediaType does not define; getMediaType then reports UNRECOGNIZED for
      // them.
      copyOnWrite();
      instance.setMediaTypeValue(value);
      return this;
    }
    /**
     * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
     */
    @java.lang.Override
    public com.qualevio.v1.MediaType getMediaType() {
      return instance.getMediaType();
    }
    /**
     * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
     */
    public Builder setMediaType(com.qualevio.v1.MediaType value) {
      copyOnWrite();
      instance.setMediaType(value);
      return this;
    }
    /**
     * <code>.com.qualevio.v1.MediaType media_type = 2;</code>
     */
    public Builder clearMediaType() {
      copyOnWrite();
      instance.clearMediaType();
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // The library drives creation, merging, stream parsing and parser lookup through this one
    // dispatcher rather than through separate overridden methods.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.qualevio.v1.Placement();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        com.qualevio.v1.Placement other = (com.qualevio.v1.Placement) arg1;
        // Each visit call gets a has-value flag per side, with the empty string and zero counting
        // as absent, and the visitor picks the resulting value.
        id_ = visitor.visitString(
            !id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        mediaType_ = visitor.visitInt(mediaType_ != 0, mediaType_,
            other.mediaType_ != 0, other.mediaType_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is field number times eight plus wire type: 10 is field 1 with type 2
            // (length-delimited string) and 16 is field 2 with type 0 (varint).
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and dropped; skipField returns false on an end-group
                // tag, which also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Invalid UTF-8 makes this throw InvalidProtocolBufferException, which is caught
                // below.
                java.lang.String s = input.readStringRequireUtf8();

                id_ = s;
                break;
              }
              case 16: {
                int rawValue = input.readEnum();

                // Stored without checking against MediaType, so unknown numbers are kept.
                mediaType_ = rawValue;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The error is wrapped in a RuntimeException and carries this partly filled message; a
          // plain IOException is first turned into InvalidProtocolBufferException so both paths
          // deliver the same inner type.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // Stream parsing falls through to here, so MERGE_FROM_STREAM returns the default instance
        // once this has been filled.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.qualevio.v1.Placement> parser = PARSER;
        // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully built
        // parser, and the second read under the lock stops two threads from both creating one.
        if (parser == null) {
          synchronized (com.qualevio.v1.Placement.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.qualevio.v1.Placement>(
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


  private static final com.qualevio.v1.Placement DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Placement();
    // Freezing the shared default protects the instance that every new builder and parse starts
    // from.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.qualevio.v1.Placement getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Placement> PARSER;

  public static com.google.protobuf.Parser<Placement> parser() {
    // Goes through the default instance to the GET_PARSER case and its lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
