/*
 * Protocol buffer lite message with no fields, which encodes to zero bytes. The parse methods pass
 * the shared DEFAULT_INSTANCE to the base class, which calls back into dynamicMethod. There,
 * MERGE_FROM_STREAM reads and discards every field it finds, so a parsed EmptyMsg always writes
 * back as zero bytes. Its Builder adds no setters, and newBuilder with a prototype yields the same
 * empty state as a fresh builder.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class EmptyMsg extends
    GeneratedMessageLite<EmptyMsg, EmptyMsg.Builder> implements
    EmptyMsgOrBuilder {
  private EmptyMsg() {}

  /**
   * Nothing to write: with no fields, the encoding is empty.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
  }

  /**
   * -1 means not yet computed; the result here is always 0, and it is cached the same way as in
   * messages with fields.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Any well-formed protobuf input parses, because every field in it is skipped; each overload
   * uses DEFAULT_INSTANCE as the prototype.
   */
  public static EmptyMsg parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EmptyMsg parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EmptyMsg parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static EmptyMsg parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EmptyMsg parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EmptyMsg parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Expects a varint length prefix before the message bytes; an EmptyMsg written this way is just
   * the prefix 0.
   */
  public static EmptyMsg parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static EmptyMsg parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EmptyMsg parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EmptyMsg parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(EmptyMsg prototype) {
    // Merging a prototype copies nothing, since there are no fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  
  /**
   * Same dispatch as in messages with fields, but with nothing to visit or freeze; any method
   * value not matched here throws UnsupportedOperationException.
   */
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EmptyMsg();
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
        EmptyMsg other = (EmptyMsg) arg1;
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
            // Reads until tag 0 (end of input) or an end-group tag, for which skipField returns
            // false; every other field is discarded.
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
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions, with the partial
            // message attached; I/O failures are converted to InvalidProtocolBufferException
            // first.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }

      }
      // MERGE_FROM_STREAM falls through to here once its loop ends.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the shared parser only once.
        if (PARSER == null) {    synchronized (EmptyMsg.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<EmptyMsg>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Shared immutable instance used as the prototype for parsing and for building.
   */
  private static final EmptyMsg DEFAULT_INSTANCE;
  static {
    EmptyMsg defaultInstance = new EmptyMsg();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  public static EmptyMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<EmptyMsg> PARSER;

  public static Parser<EmptyMsg> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  

  /**
   * Declares no setters, so only the inherited builder methods apply.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        EmptyMsg, Builder> implements
      EmptyMsgOrBuilder {
    // Construct using EmptyMsg.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
