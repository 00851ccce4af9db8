/*
 * Protocol buffer lite message that holds four optional StringValue wrappers, where a null field
 * means unset and each getter returns the StringValue default in its place. A message changes only
 * through Builder, whose mutators call copyOnWrite and then the private set, merge and clear
 * methods on the builder's own instance. writeTo and getSerializedSize emit only the set fields,
 * in field-number order, and the computed size is cached in memoizedSerializedSize. The static
 * parse methods pass the shared DEFAULT_INSTANCE to the base class, which calls back into
 * dynamicMethod, whose MERGE_FROM_STREAM branch reads tags until the input ends.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;

import java.io.IOException;
import java.io.InputStream;

public final class DeviceID extends
    GeneratedMessageLite<DeviceID, DeviceID.Builder> implements
    DeviceIDOrBuilder {
  private DeviceID() {}
  /**
   * Null means never set or cleared; hasFiu and writeTo test for null directly rather than
   * comparing with the default.
   */
  private StringValue fiu_;
  /**
   * Field number used as the tag in writeTo, getSerializedSize and parsing, where the wire tag is
   * (1 << 3) | 2 = 10.
   */
  public static final int FIU_FIELD_NUMBER = 1;
  public boolean hasFiu() {
    return fiu_ != null;
  }
  /**
   * Never returns null: an unset field reads as StringValue's default instance, so use hasFiu to
   * tell unset from set.
   */
  public StringValue getFiu() {
    return fiu_ == null ? StringValue.getDefaultInstance() : fiu_;
  }
  /**
   * Private, so only Builder can change a message, and only after copyOnWrite; null is rejected
   * rather than treated as clearing, and clearFiu is the way to unset the field.
   */
  private void setFiu(StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    fiu_ = value;
    
    }
  private void setFiu(
      StringValue.Builder builderForValue) {
    fiu_ = builderForValue.build();
    
  }
  /**
   * If fiu_ holds a real value, value is merged on top of it and its set subfields win; if fiu_ is
   * unset or is the shared default instance, value is adopted as it is. Example: fiu_ holding "x"
   * merged with a value holding "y" ends up holding "y".
   */
  private void mergeFiu(StringValue value) {
    if (fiu_ != null &&
        fiu_ != StringValue.getDefaultInstance()) {
      fiu_ =
        StringValue.newBuilder(fiu_).mergeFrom(value).buildPartial();
    } else {
      fiu_ = value;
    }
    
  }
  /**
   * After clearing, hasFiu is false and writeTo omits field 1.
   */
  private void clearFiu() {  fiu_ = null;
    
  }

  /**
   * Same presence rules as fiu_, at field number 2 (wire tag 18).
   */
  private StringValue idfa_;
  public static final int IDFA_FIELD_NUMBER = 2;
  public boolean hasIdfa() {
    return idfa_ != null;
  }
  public StringValue getIdfa() {
    return idfa_ == null ? StringValue.getDefaultInstance() : idfa_;
  }
  private void setIdfa(StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    idfa_ = value;
    
    }
  private void setIdfa(
      StringValue.Builder builderForValue) {
    idfa_ = builderForValue.build();
    
  }
  private void mergeIdfa(StringValue value) {
    if (idfa_ != null &&
        idfa_ != StringValue.getDefaultInstance()) {
      idfa_ =
        StringValue.newBuilder(idfa_).mergeFrom(value).buildPartial();
    } else {
      idfa_ = value;
    }
    
  }
  private void clearIdfa() {  idfa_ = null;
    
  }

  /**
   * Same presence rules as fiu_, at field number 3 (wire tag 26).
   */
  private StringValue idfv_;
  public static final int IDFV_FIELD_NUMBER = 3;
  public boolean hasIdfv() {
    return idfv_ != null;
  }
  public StringValue getIdfv() {
    return idfv_ == null ? StringValue.getDefaultInstance() : idfv_;
  }
  private void setIdfv(StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    idfv_ = value;
    
    }
  private void setIdfv(
      StringValue.Builder builderForValue) {
    idfv_ = builderForValue.build();
    
  }
  private void mergeIdfv(StringValue value) {
    if (idfv_ != null &&
        idfv_ != StringValue.getDefaultInstance()) {
      idfv_ =
        StringValue.newBuilder(idfv_).mergeFrom(value).buildPartial();
    } else {
      idfv_ = value;
    }
    
  }
  private void clearIdfv() {  idfv_ = null;
    
  }

  /**
   * Same presence rules as fiu_, at field number 4 (wire tag 34).
   */
  private StringValue gaid_;
  public static final int GAID_FIELD_NUMBER = 4;
  public boolean hasGaid() {
    return gaid_ != null;
  }
  public StringValue getGaid() {
    return gaid_ == null ? StringValue.getDefaultInstance() : gaid_;
  }
  private void setGaid(StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gaid_ = value;
    
    }
  private void setGaid(
      StringValue.Builder builderForValue) {
    gaid_ = builderForValue.build();
    
  }
  private void mergeGaid(StringValue value) {
    if (gaid_ != null &&
        gaid_ != StringValue.getDefaultInstance()) {
      gaid_ =
        StringValue.newBuilder(gaid_).mergeFrom(value).buildPartial();
    } else {
      gaid_ = value;
    }
    
  }
  private void clearGaid() {  gaid_ = null;
    
  }

  /**
   * A field holding StringValue's default instance is still written, because only a null field is
   * skipped.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (fiu_ != null) {
      output.writeMessage(1, getFiu());
    }
    if (idfa_ != null) {
      output.writeMessage(2, getIdfa());
    }
    if (idfv_ != null) {
      output.writeMessage(3, getIdfv());
    }
    if (gaid_ != null) {
      output.writeMessage(4, getGaid());
    }
  }

  /**
   * -1 marks a size not yet computed; caching holds because the setters are private and Builder
   * copies the instance before changing it, so a built message does not change afterwards.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (fiu_ != null) {
      // Each set field costs one tag byte, a length prefix and the nested bytes: a StringValue
      // that encodes to 5 bytes adds 1 + 1 + 5 = 7.
      size += CodedOutputStream
        .computeMessageSize(1, getFiu());
    }
    if (idfa_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getIdfa());
    }
    if (idfv_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getIdfv());
    }
    if (gaid_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getGaid());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * All the parse overloads give DEFAULT_INSTANCE to the base class as the prototype for the new
   * message; malformed input surfaces as InvalidProtocolBufferException.
   */
  public static DeviceID parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static DeviceID parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DeviceID parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static DeviceID parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DeviceID parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static DeviceID parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, so that several messages can follow one another on the
   * same stream.
   */
  public static DeviceID parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static DeviceID parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static DeviceID parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static DeviceID parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(DeviceID prototype) {
    // Starts from an empty builder and copies in the set fields of prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  
  /**
   * Single dispatch point that the base class calls for creation, merging, parsing and parser
   * lookup; any method value not matched here throws UnsupportedOperationException.
   */
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceID();
      }
      case IS_INITIALIZED: {
        // Any non-null result signals that the message is initialized; nothing is checked here.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing to freeze here: the fields only hold StringValue references.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        DeviceID other = (DeviceID) arg1;
        // Each field is handed to the visitor together with the matching field of other, and the
        // visitor's result replaces this message's field.
        fiu_ = visitor.visitMessage(fiu_, other.fiu_);
        idfa_ = visitor.visitMessage(idfa_, other.idfa_);
        idfv_ = visitor.visitMessage(idfv_, other.idfv_);
        gaid_ = visitor.visitMessage(gaid_, other.gaid_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // Tag 0 means the input is exhausted; skipField returns false at an end-group tag,
            // which also ends this message.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unknown fields are skipped and not stored, so writeTo will not emit them again.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2; likewise 18, 26 and
              // 34 are fields 2, 3 and 4.
              case 10: {
                StringValue.Builder subBuilder = null;
                // If field 1 already appeared earlier in the stream, the new occurrence is merged
                // onto the old one instead of replacing it, as protobuf does for repeated embedded
                // messages.
                if (fiu_ != null) {
                  subBuilder = fiu_.toBuilder();
                }
                fiu_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(fiu_);
                  fiu_ = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                StringValue.Builder subBuilder = null;
                if (idfa_ != null) {
                  subBuilder = idfa_.toBuilder();
                }
                idfa_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(idfa_);
                  idfa_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                StringValue.Builder subBuilder = null;
                if (idfv_ != null) {
                  subBuilder = idfv_.toBuilder();
                }
                idfv_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(idfv_);
                  idfv_ = subBuilder.buildPartial();
                }

                break;
              }
              case 34: {
                StringValue.Builder subBuilder = null;
                if (gaid_ != null) {
                  subBuilder = gaid_.toBuilder();
                }
                gaid_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(gaid_);
                  gaid_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so a parse error is wrapped in a
            // RuntimeException with this partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain I/O failure is first turned into an InvalidProtocolBufferException, so
            // callers see one exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }

      }
      // MERGE_FROM_STREAM has no return of its own, so after its loop control falls through to
      // here.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class: PARSER is volatile, so a parser set by one thread
        // is fully visible to the others, and only one parser is kept.
        if (PARSER == null) {    synchronized (DeviceID.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<DeviceID>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Shared empty message that serves as the prototype for parsing and for builders, and is the
   * value of getDefaultInstance.
   */
  private static final DeviceID DEFAULT_INSTANCE;
  static {
    DeviceID defaultInstance = new DeviceID();
    DEFAULT_INSTANCE = defaultInstance;
    // Made immutable after the assignment, so no caller can change the shared instance.
    defaultInstance.makeImmutable();
  }

  public static DeviceID getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<DeviceID> PARSER;

  public static Parser<DeviceID> parser() {
    // Goes through GET_PARSER, so the parser is created lazily on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }

  

  /**
   * Every mutator calls copyOnWrite before touching instance, so messages already built from this
   * builder stay unchanged; getters read instance without copying, and mutators return this so
   * calls can be chained.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        DeviceID, Builder> implements
      DeviceIDOrBuilder {
    // Construct using DeviceID.newBuilder()
    private Builder() {
      // Starts out sharing DEFAULT_INSTANCE; copyOnWrite takes a private copy before the first
      // change.
      super(DEFAULT_INSTANCE);
    }


    public boolean hasFiu() {
      return instance.hasFiu();
    }
    public StringValue getFiu() {
      return instance.getFiu();
    }
    public Builder setFiu(StringValue value) {
      copyOnWrite();
      instance.setFiu(value);
      return this;
      }
    public Builder setFiu(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setFiu(builderForValue);
      return this;
    }
    public Builder mergeFiu(StringValue value) {
      copyOnWrite();
      instance.mergeFiu(value);
      return this;
    }
    public Builder clearFiu() {  copyOnWrite();
      instance.clearFiu();
      return this;
    }

    public boolean hasIdfa() {
      return instance.hasIdfa();
    }
    public StringValue getIdfa() {
      return instance.getIdfa();
    }
    public Builder setIdfa(StringValue value) {
      copyOnWrite();
      instance.setIdfa(value);
      return this;
      }
    public Builder setIdfa(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setIdfa(builderForValue);
      return this;
    }
    public Builder mergeIdfa(StringValue value) {
      copyOnWrite();
      instance.mergeIdfa(value);
      return this;
    }
    public Builder clearIdfa() {  copyOnWrite();
      instance.clearIdfa();
      return this;
    }

    public boolean hasIdfv() {
      return instance.hasIdfv();
    }
    public StringValue getIdfv() {
      return instance.getIdfv();
    }
    public Builder setIdfv(StringValue value) {
      copyOnWrite();
      instance.setIdfv(value);
      return this;
      }
    public Builder setIdfv(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setIdfv(builderForValue);
      return this;
    }
    public Builder mergeIdfv(StringValue value) {
      copyOnWrite();
      instance.mergeIdfv(value);
      return this;
    }
    public Builder clearIdfv() {  copyOnWrite();
      instance.clearIdfv();
      return this;
    }

    public boolean hasGaid() {
      return instance.hasGaid();
    }
    public StringValue getGaid() {
      return instance.getGaid();
    }
    public Builder setGaid(StringValue value) {
      copyOnWrite();
      instance.setGaid(value);
      return this;
      }
    public Builder setGaid(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setGaid(builderForValue);
      return this;
    }
    public Builder mergeGaid(StringValue value) {
      copyOnWrite();
      instance.mergeGaid(value);
      return this;
    }
    public Builder clearGaid() {  copyOnWrite();
      instance.clearGaid();
      return this;
    }
  }
}
